/*
 * Holds one list entry of five strings, either all empty or copied from the tgid, tglx, tgbt, fbrq
 * and gdbz keys of a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTzggListOAItem {
	public String strTgId;
	public String strTgLx;
	public String strTgBt;
	public String strFbrq;
	public String strGdbz;
	
	public GetTzggListOAItem() {
		this.strTgId = "";
		this.strTgLx = "";
		this.strTgBt = "";
		this.strFbrq = "";
		this.strGdbz = "";
	}
	
	/**
	 * No key is optional; the first missing key throws JSONException.
	 */
	public GetTzggListOAItem(JSONObject json) throws JSONException{
		this.strTgId = json.getString("tgid");
		this.strTgLx = json.getString("tglx");
		this.strTgBt = json.getString("tgbt");
		this.strFbrq = json.getString("fbrq");
		this.strGdbz = json.getString("gdbz");
	}
}
