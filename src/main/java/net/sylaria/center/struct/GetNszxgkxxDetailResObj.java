/*
 * Holds one detail record decoded from a JSON object: ten string fields, each copied from one
 * lower-case key by the JSONObject constructor or left empty by the no-argument one.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNszxgkxxDetailResObj {
	public String strZxBt = "";
	public String strZxNr = "";
	public String strZxRq = "";
	public String strZxr = "";
	public String strZxrdh = "";
	public String strSfgk = "";
	public String strHfNr = "";
	public String strHfRq = "";
	public String strHfr = "";
	public String strGdbz = "";
	
	public GetNszxgkxxDetailResObj() {
		strZxBt = "";
		strZxNr = "";
		strZxRq = "";
		strZxr = "";
		strZxrdh = "";
		strSfgk = "";
		strHfNr = "";
		strHfRq = "";
		strHfr = "";
		strGdbz = "";
	}
	/**
	 * Every key is read with getString, so a response missing any of the ten keys throws
	 * JSONException and no partly filled object is returned.
	 */
	public GetNszxgkxxDetailResObj(JSONObject json) throws JSONException {
		strZxBt = json.getString("zxbt");
		strZxNr = json.getString("zxnr");
		strZxRq = json.getString("zxrq");
		strZxr = json.getString("zxr");
		strZxrdh = json.getString("zxrdh");
		strSfgk = json.getString("sfgk");
		strHfNr = json.getString("hfnr");
		strHfRq = json.getString("hfrq");
		strHfr = json.getString("hfr");
		strGdbz = json.getString("gdbz");
	}
}
