/*
 * Holds a small-scale enterprise filing save reply: a required code plus optional message and
 * content texts.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 保存小规模企业申报信息返回 */
public class SaveXgmqysbxxResObj {
	
	public	String	rescode; //是否导入成功1-成功，其他-失败
	public	String	resmess;
	public	String  content; //导入后的内容打印出来 
	
	
	/** 保存小规模企业申报信息返回 */
	public	SaveXgmqysbxxResObj(){
		content = "";
		rescode = "";
		resmess = "";
	}
	
	public	SaveXgmqysbxxResObj(JSONObject json) throws JSONException{
		rescode = json.getString("rescode");
		
		// Each optional text is read in its own try block, so a missing resmess does not stop
		// content from being read.
		try{
			resmess = json.getString("resmess");
		}catch(Exception e){
			resmess = "";
		}
		
		try{
			content = json.getString("content");
		}catch(Exception e){
			content = "";
		}
				
	}
}
