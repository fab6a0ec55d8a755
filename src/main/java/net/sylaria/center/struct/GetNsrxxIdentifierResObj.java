/*
 * Holds the identifier from a reply, read by the JSON constructor, which throws when the key is
 * missing.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrxxIdentifierResObj {
	public String identifier = "";
	
	public GetNsrxxIdentifierResObj(){
		
	}
	
	public GetNsrxxIdentifierResObj(JSONObject result) throws JSONException {
		identifier = result.getString("identifier");
	}
}
