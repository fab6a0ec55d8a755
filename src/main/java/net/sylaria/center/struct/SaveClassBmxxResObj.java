/*
 * Holds a sign-up reply (result code, message and sign-up number) next to a list of name-value
 * pairs that the caller passes in.
 */
package net.sylaria.center.struct;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**    报名结果返回Obj */
public class SaveClassBmxxResObj {

	public	String	bmjg; //报名结果 1-成功
	public	String  mess;  //返回消息
	public	String  bmbh; //成功报名返回的报名编号 
	
	public	LinkedList<BasicNameValuePair> params;	
		
	
	/**    报名结果返回Obj */
	public	SaveClassBmxxResObj(){
		bmjg = "";
		mess = "";
		bmbh = "";
	}
	
	public	SaveClassBmxxResObj(JSONObject result, LinkedList<BasicNameValuePair> params) throws JSONException{
		// The caller's list is stored by reference; the no-arg constructor leaves params null.
		this.params = params;
		
		bmjg = result.getString("bmjg");
		
		// mess and bmbh default to empty when absent, while bmjg is required.
		if(result.has("mess"))
			mess = result.getString("mess");
		else
			mess = "";
		
		if(result.has("bmbh"))
			bmbh = result.getString("bmbh");
		else
			bmbh = "";
	}
}
