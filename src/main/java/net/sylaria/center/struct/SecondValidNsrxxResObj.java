/*
 * Holds a reply made of a required code and two optional texts.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 二次交换单位信息返回 */
public class SecondValidNsrxxResObj {
	
	public	String	rescode; //1-成功
	
	public	String	resmess;
	
	public	String  content;//导入后的内容打印出来 
	
		
	public	SecondValidNsrxxResObj(){
		content = "";
		rescode = "";
		resmess = "";
	}
	
	public SecondValidNsrxxResObj(JSONObject json) throws JSONException{
		rescode = json.getString("rescode");
		
		// Each text falls back to empty on any read failure, independently of the other, so one
		// missing key does not affect the other.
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
