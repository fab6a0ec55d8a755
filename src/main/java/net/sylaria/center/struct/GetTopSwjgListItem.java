/*
 * Holds one list entry made of the swjg_dm and swjg_mc strings, either both empty or both read
 * from a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTopSwjgListItem {
	public String	swjg_dm;
	public String	swjg_mc;
	
	public GetTopSwjgListItem() {
		this.swjg_dm = "";
		this.swjg_mc = "";
	}
	
	/**
	 * Both keys are required; a missing one throws JSONException and no item is built.
	 */
	public GetTopSwjgListItem(JSONObject json) throws JSONException{
		this.swjg_dm = json.getString("swjg_dm");
		this.swjg_mc = json.getString("swjg_mc");
	}
	
}
