/*
 * Wraps the identifier string of a response; the JSON constructor throws JSONException when the
 * identifier key is missing.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegisterUserIdentifierResObj {
	public String identifier = "";
	
	public GetRegisterUserIdentifierResObj() {}
	public GetRegisterUserIdentifierResObj(JSONObject result) throws JSONException {
		identifier = result.getString("identifier");
	}
}
