/*
 * Parses a JSON reply into a required result code and an optional list of failure messages, which
 * getFailInfo joins into one block of text.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请用户授权，返回对象类
 * 
 */
public class ApplyUserAuthorizeResObj {
	public String rescode = "";
	public ArrayList<String> failList;
	
	public ApplyUserAuthorizeResObj(JSONObject json) throws JSONException {
		failList = new ArrayList<String>();
		
		// getString throws JSONException when "rescode" is absent, so a reply without it fails
		// construction.
		rescode = json.getString("rescode");
		
		if (json.has("failList"))
		{
			JSONArray jArray = json.getJSONArray("failList");
			for (int i=0;i<jArray.length();i++) {
				// Each failList entry must be a JSON object with a "content" string, or the cast
				// or getString fails.
				JSONObject j = (JSONObject)jArray.get(i);
				failList.add(j.getString("content"));
			}
		}
	}
	
	public String getFailInfo() {
		String strInfo = "";
		// Every message ends with a newline, so the entries "a" and "b" give "a\nb\n", and an
		// empty list gives "".
		for (int i = 0; i < this.failList.size(); ++i) {
			strInfo += this.failList.get(i) + "\n";
		}
		return strInfo;
	}
}
