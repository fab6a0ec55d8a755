/*
 * Holds an unbinding reply with a required result code and a content text.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 解除绑定返回Obj*/
public class RemoveSwryUserBindingResObj {
	
	public	String	rescode; //1 表示成功，2 表示失败
	public	String	content; //成功时反馈信息，失败时反馈失败原因
	
	/** 解除绑定返回Obj*/
	public	RemoveSwryUserBindingResObj(){
		content = "";
		rescode = "";
	}
	
	public	RemoveSwryUserBindingResObj(JSONObject json) throws JSONException{
		rescode = json.getString("rescode");
		
		// Any exception while reading content, including a missing key, leaves content empty.
		try{
			content = json.getString("content");
		}
		catch(Exception ex){
			content = "";
		}
	}
	
}
