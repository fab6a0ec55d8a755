/*
 * Holds one consultation with its question, contact, public flag and reply fields, either empty or
 * copied from a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

//纳税咨询详情返回结果
public class GetNszxQuessDetailResObj {
	public String strZxBh = "";
	public String strZxBt = "";
	public String strZxNr = "";
	public String strZxRq = "";
	public String strZxr = "";
	public String strZxrdh = "";
	public String strSfgk = "";
	public String strHfNr = "";
	public String strHfRq = "";
	public String strHfrxm = "";
	public String strGdbz = "";
	
	/**
	 * Sets each field to empty again, matching the initializers.
	 */
	public GetNszxQuessDetailResObj(){
		strZxBh = "";
		strZxBt = "";
		strZxNr = "";
		strZxRq = "";
		strZxr = "";
		strZxrdh = "";
		strSfgk = "";
		strHfNr = "";
		strHfRq = "";
		strHfrxm = "";
		strGdbz = "";
	}
	
	/**
	 * All eleven keys are mandatory, reply fields included, so a detail whose reply is absent must
	 * still carry hfnr, hfrq and hfrxm or this throws JSONException.
	 */
	public GetNszxQuessDetailResObj(JSONObject json) throws JSONException{
		strZxBh = json.getString("zxbh");
		strZxBt = json.getString("zxbt");
		strZxNr = json.getString("zxnr");
		strZxRq = json.getString("zxrq");
		strZxr = json.getString("zxr");
		strZxrdh = json.getString("zxrdh");
		strSfgk = json.getString("sfgk");
		strHfNr = json.getString("hfnr");
		strHfRq = json.getString("hfrq");
		strHfrxm = json.getString("hfrxm");
		strGdbz = json.getString("gdbz");
	}
	

}
