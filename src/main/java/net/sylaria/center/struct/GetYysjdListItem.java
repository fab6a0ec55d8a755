/*
 * Holds one kyysjd_dm, kyysjd_mc and kyysjd_rs triple; kyysjd_rs is kept as a string.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYysjdListItem {
	public	String	kyysjd_dm;
	public	String	kyysjd_mc;
	public	String	kyysjd_rs;
	
	public GetYysjdListItem(JSONObject json) throws JSONException{
		this.kyysjd_dm = "";
		this.kyysjd_mc = "";
		this.kyysjd_rs = "";
		
		// All three keys are required; a missing one throws JSONException.
		this.kyysjd_dm = json.getString("kyysjd_dm");
		this.kyysjd_mc = json.getString("kyysjd_mc");
		this.kyysjd_rs = json.getString("kyysjd_rs");
	}
}
