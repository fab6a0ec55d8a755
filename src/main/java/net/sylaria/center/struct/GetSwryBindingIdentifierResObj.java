/*
 * Holds the identifier and lxdh strings of one response; the JSON constructor needs both keys and
 * throws JSONException if either is missing.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSwryBindingIdentifierResObj {
	public String identifier = "";
	public String lxdh = "";
	
	public GetSwryBindingIdentifierResObj() {}
	public GetSwryBindingIdentifierResObj(JSONObject result) throws JSONException {
		identifier = result.getString("identifier");
		lxdh = result.getString("lxdh");
	}
}
