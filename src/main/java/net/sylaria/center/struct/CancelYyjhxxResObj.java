/*
 * Reads a required result code and an optional content string from a JSON reply; content stays ""
 * when its key is missing.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CancelYyjhxxResObj－取消约定计划信息，返回对象类
 * 
 *
 */
public class CancelYyjhxxResObj {
	public String rescode = "";
	public String content = "";
	
	/**
	 * 解析取消约定计划信息的返回的数据
	 * @param result
	 * @throws JSONException
	 */
	public CancelYyjhxxResObj(JSONObject result) throws JSONException {
		rescode = result.getString("rescode");
		if (result.has("content"))
		{
			this.content = result.getString("content");
		}
	}
}
