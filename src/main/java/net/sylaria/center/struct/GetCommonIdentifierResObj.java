/*
 * Holds the identifier string from a reply; the JSON constructor reads it and throws when the key
 * is absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCommonIdentifierResObj {
	public String identifier = "";
	
	public GetCommonIdentifierResObj(){
		
	}
	
	public GetCommonIdentifierResObj(JSONObject result) throws JSONException {
		identifier = result.getString("identifier");
	}

}
