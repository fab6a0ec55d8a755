/*
 * Reads a validation response from JSON. The rescode key is required, and content stays "" when it
 * is absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxdtCheckValidResObj
{
	public String rescode;
	public String content;
	
	public ZxdtCheckValidResObj(JSONObject json) throws JSONException
	{
		rescode = "";
		content = "";
		this.rescode = json.getString("rescode");
		if (json.has("content")){
			content = json.getString("content");
		}
	}
}
