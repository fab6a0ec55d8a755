/*
 * Reads one entry with tslb_dm, tslb_mc, gdbz and sfbd strings from a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTsxxlbListItem {
	public String	tslb_dm;
	public String	tslb_mc;
	public String	gdbz;
	public String	sfbd;
	
	public GetTsxxlbListItem(JSONObject json) throws JSONException{
		
		this.tslb_dm = "";
		this.tslb_mc = "";
		this.gdbz = "";
		this.sfbd = "0";
		
		this.tslb_dm = json.getString("tslb_dm");
		this.tslb_mc = json.getString("tslb_mc");
		this.gdbz = json.getString("gdbz");
		// sfbd is the only optional key: when it is absent it stays "0". The other three keys must
		// be present, or JSONException is thrown.
		if(json.has("sfbd"))
			this.sfbd = json.getString("sfbd");
	}
	
}
