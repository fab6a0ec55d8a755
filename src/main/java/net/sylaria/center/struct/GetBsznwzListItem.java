/*
 * Holds one article entry read from the required "wzid", "wzmc" and "fbrq" keys;
 * GetBsznwzListResObj builds one for each element of its "list" array.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetBsznwzListItem {
	public String strWzId = "";
	public String strWzmc = "";
	public String strFbrq = "";
	
	public GetBsznwzListItem() {
		strWzId = "";
		strWzmc = "";
		strFbrq = "";
	}
	
	public GetBsznwzListItem(JSONObject json) throws JSONException {
		strWzId = json.getString("wzid");
		strWzmc = json.getString("wzmc");
		strFbrq = json.getString("fbrq");
	}
}
