/*
 * Holds the sysdate string of a response, left empty rather than throwing when the key is absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSystemDateResObj {
	public String sysdate = "";
	
	public GetSystemDateResObj(JSONObject result) throws JSONException {
		if (result.has("sysdate")) {
			this.sysdate = result.getString("sysdate");
		}
	}
}
