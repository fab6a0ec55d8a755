/*
 * Holds one tslb_dm and yhid pair read from a JSON object; both keys are required, or
 * JSONException is thrown.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserTsxxdzListItem {
	public String	tslb_dm;
	public String	yhid;
	
	public GetUserTsxxdzListItem(JSONObject json) throws JSONException{
		this.tslb_dm = json.getString("tslb_dm");
		this.yhid = json.getString("yhid");
	}
	
}
