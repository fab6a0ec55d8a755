/*
 * Parses a reply whose required "rescode" decides which other key is read: the message when the
 * code is "1", the content otherwise.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetBsznDetailResObj－获取办税指南内容，返回对象类
 * 
 *
 */
public class GetBsznDetailResObj {
	public String strResCode = "";		// 请求结果码
	public String strResMess = "";		// 请求结果提示
	public String strContent = "";
	
	public GetBsznDetailResObj() {
		strResCode = "";
		strResMess = "";
		strContent = "";
	}
	
	/**
	 * 解析获取办税指南内容的返回的数据
	 * @param result
	 * @throws JSONException
	 */
	public GetBsznDetailResObj(JSONObject result) throws JSONException {
		strResCode = result.getString("rescode");
		
		// Code "1" reads only "resmess" and clears content; any other code, such as "0", requires
		// "content" and leaves the message "".
		if (strResCode.equals("1")) {
			strResMess = result.getString("resmess");
			strContent = "";
		} else {
			strContent = result.getString("content");
			strResMess = "";
		}
	}
}
