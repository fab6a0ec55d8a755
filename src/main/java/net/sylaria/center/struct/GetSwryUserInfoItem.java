/*
 * Holds one user record copied key for key from seven strings of a JSON object into same-named
 * fields; a missing key throws JSONException, while the no-argument constructor leaves every field
 * empty.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSwryUserInfoItem {
	public String yhid = "";
	public String swry_dm = "";
	public String swryxm = "";
	public String lxdh = "";
	public String bgdh = "";
	public String zw = "";
	public String sfswjg_mc ="";
	
	public GetSwryUserInfoItem() {}
	public GetSwryUserInfoItem(JSONObject json) throws JSONException {
		yhid = json.getString("yhid");
		swry_dm = json.getString("swry_dm");
		swryxm = json.getString("swryxm");
		lxdh = json.getString("lxdh");
		bgdh = json.getString("bgdh");
		zw = json.getString("zw");
		sfswjg_mc = json.getString("sfswjg_mc");
	}
}
