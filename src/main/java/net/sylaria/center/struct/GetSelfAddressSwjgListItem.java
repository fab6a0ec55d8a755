/*
 * Holds one person entry: the JSON constructor fills only swry_dm, swryxm and zw, while swjg_dm,
 * swjg_mc and isleaf stay empty until the caller copies them from the enclosing unit.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSelfAddressSwjgListItem {
	public String swjg_dm = "";
	public String swjg_mc = "";
	public String isleaf = "";
	
	public String swry_dm = "";
	public String swryxm = "";
	public String zw = "";
	
	public GetSelfAddressSwjgListItem() {}
	public GetSelfAddressSwjgListItem(JSONObject json) throws JSONException {
		swry_dm = json.getString("swry_dm");
		swryxm = json.getString("swryxm");
		zw = json.getString("zw");
	}
}
