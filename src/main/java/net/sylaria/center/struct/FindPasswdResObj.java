/*
 * Copies the optional "rescode", "resmess" and "content" strings from a JSON reply; any missing
 * key leaves its field as "", so absent keys do not make construction fail.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 解析返回的找回密码数据
 * */
public class FindPasswdResObj {
	public String rescode = "";
    public String resmess = "";
    public String content = "";
    
    /**
     * 解析返回的找回密码数据
     * @param result
     */
    public FindPasswdResObj(JSONObject result) throws JSONException {
		if (result.has("rescode")) {
			rescode = result.getString("rescode");
		}
		
		if (result.has("resmess")) {
			resmess = result.getString("resmess");
		}
		
		if (result.has("content")) {
			content = result.getString("content");

		}
	}
}
