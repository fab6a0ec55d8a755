/*
 * One video entry with name and address from JSON plus a local download state, and getFullName
 * joins the video directory with a file name from FileDownTask.makeFileName.
 */
package net.sylaria.center.struct;

import net.sylaria.center.CenterCommon;
import net.sylaria.nxtax.school.FileDownTask;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrxxVideoListItem {
	public String spmc = "";//视频名称 
	public String spdz = "";//视频地址
	
	/**
	 * Neither constructor sets state, so it starts empty and both checks below return false until
	 * it is assigned.
	 */
	public String state = "";//indown:正在下载 downok：下载完成
	
	public GetNsrxxVideoListItem(){
		spmc = "";
		spdz = "";
	}
	
	public GetNsrxxVideoListItem(JSONObject json) throws JSONException{
		spmc = json.getString("spmc");
		spdz = json.getString("spdz");
	}
	
	public boolean isInDown(){
		return "indown".equals(state);
	}
	
	public boolean isDownOk(){
		return "downok".equals(state);
	}
	
	/**
	 * Returns null if either the file name or the video path is null; otherwise joins the two with
	 * no separator added.
	 */
	public String getFullName(){
		String s = null;
		String name = FileDownTask.makeFileName(this);
		if(name != null){
			String path = CenterCommon.getVideoPath();
			if(path != null){
				s = path+name;
			}
		}
		return s;
	}
}
