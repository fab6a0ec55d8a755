/*
 * Reads a detail reply whose shape depends on rescode. A code of "1" carries a resmess text; any
 * other code carries content plus an optional fjList of strings.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTzggDetailOAResObj {
	public String	strResCode;
	public String	strResMess;
	
	public String	strContent;
	public ArrayList<String> arrayFj;
	
	public GetTzggDetailOAResObj() {
		strResCode = "";
		strResMess = "";
		
		strContent = "";
		arrayFj = new ArrayList<String>();
	}
	public GetTzggDetailOAResObj(JSONObject result) throws JSONException {
		
		this.strResCode = result.getString("rescode");
		// Created before the branch so arrayFj is never null, even when rescode is "1" and the
		// list stays empty.
		this.arrayFj = new ArrayList<String>();
		// Example: {"rescode":"1","resmess":"m"} gives strResMess "m" and strContent "".
		// {"rescode":"0","content":"c"} gives strContent "c", strResMess "" and an empty arrayFj.
		if(this.strResCode.equals("1")){
			
			this.strResMess = result.getString("resmess");
			this.strContent = "";
			
		}else{
			
			this.strContent = result.getString("content");
			this.strResMess = "";
			
			if(result.has("fjList")){
				JSONArray jsonArray = result.getJSONArray("fjList");
				for (int i = 0; i < jsonArray.length(); i++) {
					this.arrayFj.add(jsonArray.getString(i));
				}
			}
		}
	}
}
