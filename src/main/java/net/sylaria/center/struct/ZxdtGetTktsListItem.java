/*
 * Reads one question-bank entry, its id and title, from JSON. Both keys are required.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxdtGetTktsListItem {

	public String ztkid;
	public String ztkbt;
	
	public ZxdtGetTktsListItem(JSONObject json) throws JSONException{
		ztkid = "";
		ztkbt = "";
		this.ztkid = json.getString("ztkid");
		this.ztkbt = json.getString("ztkbt");
	}
}
