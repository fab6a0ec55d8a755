/*
 * Reads a binding response from JSON. Rescode "1" carries only a content message; any other code
 * carries a "group" object with the group and user ids.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class UserBindingResObj
{
	public String rescode;
	public String content;
	public String group_id;
	public String yhid;
	
	public UserBindingResObj()
	{
		rescode = "";
		content = "";
		
		group_id = "";
		yhid = "";
	}
	
	public UserBindingResObj(JSONObject result) throws JSONException
	{
		this();
		rescode = result.getString("rescode");
		if (rescode.equals("1")){
			content = result.getString("content");
		}else{
			// getJSONObject and getString throw JSONException when "group" or its fields are
			// missing.
			JSONObject group = result.getJSONObject("group");
			group_id = group.getString("group_id");
			yhid = group.getString("yhid");
		}
	}
}
