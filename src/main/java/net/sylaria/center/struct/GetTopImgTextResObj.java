/*
 * Holds the rescode, resmess and content strings of one response; the JSON constructor requires
 * all three keys and throws JSONException if any is missing.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTopImgTextResObj {
	public String rescode = "";
	public String resmess = "";
	public String content = "";
		
	public GetTopImgTextResObj() {}
	public GetTopImgTextResObj(JSONObject json) throws JSONException {
		rescode = json.getString("rescode");
		resmess = json.getString("resmess");
		content = json.getString("content");
	}
}
