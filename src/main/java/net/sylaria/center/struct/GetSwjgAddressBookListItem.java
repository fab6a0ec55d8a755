/*
 * Holds one address book entry decoded from JSON: the constructor copies seven string keys into
 * same-named fields and throws JSONException on any missing key, while the no-argument constructor
 * leaves every field empty.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSwjgAddressBookListItem {
	public String swry_dm = "";
	public String swryxm = "";
	public String zw = "";
	public String lxdh = "";
	public String bgdh = "";
	public String gdbz = "";
	public String swjg_mc = "";
	
	public GetSwjgAddressBookListItem() {}
	public GetSwjgAddressBookListItem(JSONObject json) throws JSONException {
		swry_dm = json.getString("swry_dm");
		swryxm = json.getString("swryxm");
		zw = json.getString("zw");
		lxdh = json.getString("lxdh");
		bgdh = json.getString("bgdh");
		gdbz = json.getString("gdbz");
		swjg_mc = json.getString("swjg_mc");
	}
}
