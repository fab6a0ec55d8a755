/*
 * Holds the score string read from a reply; a missing score key throws JSONException.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyScoreResObj {
	public String score = "";
	
	public GetMyScoreResObj(JSONObject json) throws JSONException{
		score = json.getString("score");
	}
}
