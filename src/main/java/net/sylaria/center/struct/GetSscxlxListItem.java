/*
 * Holds one code value and name pair; the only constructor needs a JSON object with both codevalue
 * and codename keys.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSscxlxListItem {
	public String codevalue = "";
	public String codename = "";
	
	public GetSscxlxListItem(JSONObject result) throws JSONException {
		codevalue = result.getString("codevalue");
		codename = result.getString("codename");
	}
}
