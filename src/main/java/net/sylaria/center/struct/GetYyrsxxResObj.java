/*
 * Reads totalYyrs and currentYyrs from a JSON result as strings, not numbers; both keys are
 * required.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYyrsxxResObj {
	public	String		totalYyrs;
	public	String		currentYyrs;
	
	public GetYyrsxxResObj(JSONObject result) throws JSONException {
		this.totalYyrs = result.getString("totalYyrs");
		this.currentYyrs = result.getString("currentYyrs");
	}
	
}
