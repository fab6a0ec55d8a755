/*
 * Holds the record id from a save reply, read from the id key into ywid.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 保存建站信息返回 */
public class SaveJzxxResObj {
	
	public	String	ywid;
	
		
	public	SaveJzxxResObj(){
		ywid = "";
	}
	
	public SaveJzxxResObj(JSONObject json) throws JSONException{
		ywid = json.getString("id");
	}
}
