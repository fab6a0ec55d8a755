/*
 * Holds a password change reply as an integer result code and two optional texts that default to
 * empty.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改密码信息返回 */
public class ModifyPasswdResObj {
	public int rescode = 1; // 1-成功；2-失败
	public String resmess = "";
	public String content = "";

	/** 修改密码信息返回 */
	public  ModifyPasswdResObj() {

	}

	public ModifyPasswdResObj(JSONObject result) throws JSONException {
		// rescode is required and its value must parse as an integer, otherwise parseInt throws
		// NumberFormatException.
		rescode = Integer.parseInt(result.getString("rescode"));
		
		if(result.has("resmess"))
			resmess = result.getString("resmess");
		else
			resmess = "";
		
		if(result.has("content"))
			content = result.getString("content");
		else
			content = "";
	}
}
