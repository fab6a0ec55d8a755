/*
 * Holds one label title and value pair for display; the JSON constructor reads both keys, and
 * isDisplayDiv is never set from JSON, so it stays false unless a caller sets it.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSscxtListItem {
	public String label_title = "";
	public String label_value = "";
	public boolean isDisplayDiv = false; // 是否展示分隔线
	
	public GetSscxtListItem()
	{
		this.label_title = "";
		this.label_value = "";
	}
	
	public GetSscxtListItem(JSONObject json) throws JSONException {
		label_title = json.getString("label_title");
		label_value = json.getString("label_value");
	}
}
