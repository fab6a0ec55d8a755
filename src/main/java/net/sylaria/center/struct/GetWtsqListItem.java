/*
 * Holds one entry of six strings, empty by default or read from the dhhm, yhlx, yhid, nsrmc, sfzhm
 * and wtrxm keys of a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWtsqListItem {
	public String  strDhhm;
	public String  strYhLx;
	public String  strYhId;
	public String  strnsrmc;
	public String  strwtrxm;
	public String  strsfzhm;	
	
	public GetWtsqListItem() {
		this.strDhhm = "";
		this.strYhLx = "";
		this.strYhId = "";
		this.strnsrmc = "";
		this.strwtrxm = "";
		this.strsfzhm = "";
	}
	
	/**
	 * Every key is required. Field names differ from the keys in case and prefix, so strYhLx comes
	 * from "yhlx" and strwtrxm from "wtrxm".
	 */
	public GetWtsqListItem(JSONObject json) throws JSONException{
		this.strDhhm = json.getString("dhhm");
		this.strYhLx = json.getString("yhlx");
		this.strYhId = json.getString("yhid");
		this.strnsrmc = json.getString("nsrmc");
		this.strsfzhm = json.getString("sfzhm");
		this.strwtrxm = json.getString("wtrxm");
	}
}
