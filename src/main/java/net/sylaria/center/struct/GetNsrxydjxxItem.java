/*
 * One taxpayer credit rating entry: nsrsbh, nsrmc, ssnd and xydj are required keys, while xyfs and
 * kfmx are read only when present and otherwise stay empty.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrxydjxxItem {
	public String nsrsbh = "";
	public String nsrmc = "";
	public String ssnd = "";//所属年度
	public String xydj = "";
	public String xyfs = ""; //信用等级评定方式dm
	public String kfmx = "";
	
	public GetNsrxydjxxItem(JSONObject json) throws JSONException{
		nsrsbh = json.getString("nsrsbh");
		nsrmc = json.getString("nsrmc");
		ssnd = json.getString("ssnd");
		xydj = json.getString("xydj");
		if(json.has("xyfs")){
			xyfs = json.getString("xyfs");
		}
		if(json.has("kfmx")){
			kfmx = json.getString("kfmx");
		}
	}
}
