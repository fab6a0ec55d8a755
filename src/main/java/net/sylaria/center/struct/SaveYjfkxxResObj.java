/*
 * Holds only the result code of a reply, and that code must be present.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class SaveYjfkxxResObj {

	public String rescode;

	public SaveYjfkxxResObj(JSONObject result) throws JSONException {
		rescode = result.getString("rescode");
	}

}
