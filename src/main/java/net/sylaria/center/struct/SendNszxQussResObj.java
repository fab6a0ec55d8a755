/*
 * Holds the consultation number returned after a question is submitted, read from the zxbh key.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 通用纳税咨询信息提交 */
public class SendNszxQussResObj {
	
	public	String	strZxbh;	//咨询编号
	
	
	/** 通用纳税人咨询问情提交反馈对象*/
	public SendNszxQussResObj(){
		strZxbh = "";
	}
	
	public SendNszxQussResObj(JSONObject json) throws JSONException{
		strZxbh = json.getString("zxbh");
	}
}
