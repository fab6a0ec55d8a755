/*
 * Holds one park entry: code, name, link and a registration flag.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 所属园区列表对象*/
public class SsywListItem {
	public	String	ssyw_dm;	//所属园区代码	
	public	String	ssyw_mc;	//所属园区名称
	public	String	ssyw_url;  //所属园区链接
	public	String	checknsr;  //是否需要登记
	
		
	public	SsywListItem(){
		ssyw_dm = "";
		ssyw_mc = "";
		ssyw_url = "";
		checknsr = "T";
	}
	
	public SsywListItem(JSONObject json) throws JSONException{
		ssyw_dm = json.getString("ssyw_dm");
		ssyw_mc = json.getString("ssyw_mc");
		ssyw_url = json.getString("ssyw_url");
		
		// checknsr is optional and falls back to T on any read failure, the same as the no-arg
		// constructor.
		try{
			checknsr = json.getString("checknsr");
		}catch(Exception e){
			checknsr = "T";
		}
	}
    
}
