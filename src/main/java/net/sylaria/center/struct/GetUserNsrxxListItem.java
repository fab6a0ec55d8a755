/*
 * Holds one entry of five strings, djxh, dhhm, hjlx_bz, nsrmc and nsrsbh, either all empty or
 * copied from the same-named keys of a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserNsrxxListItem {
	public String	djxh;		
	public String	dhhm;		
	public String	hjlx_bz;			
	public String	nsrmc;	
	public String	nsrsbh;
	
	public GetUserNsrxxListItem() {
		this.djxh = "";		
		this.dhhm = "";		
		this.hjlx_bz = "";			
		this.nsrmc = "";	
		this.nsrsbh = "";	
	}
	
	/**
	 * No key is optional; the first missing one throws JSONException.
	 */
	public GetUserNsrxxListItem(JSONObject info) throws JSONException{

		this.djxh = info.getString("djxh");
		this.dhhm = info.getString("dhhm");
		this.hjlx_bz = info.getString("hjlx_bz");
		this.nsrmc = info.getString("nsrmc");
		this.nsrsbh = info.getString("nsrsbh");
	}
	
}
