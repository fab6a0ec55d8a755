/*
 * Holds the id returned after saving a taxpayer inquiry, read from the JSON id key.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 保存纳税人问情信息返回 */
public class SaveNsrwqxxResObj {
	
	public	String	wqid; //问情id
	
		
	public	SaveNsrwqxxResObj(){
		wqid = "";
	}
	
	public SaveNsrwqxxResObj(JSONObject json) throws JSONException{
		wqid = json.getString("id");
	}
}
