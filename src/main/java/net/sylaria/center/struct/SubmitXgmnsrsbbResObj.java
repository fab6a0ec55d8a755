/*
 * Parses a small-scale taxpayer filing submit reply into a required code, optional pzxh and ybtse
 * strings, and a list of failure messages that getFailInfo joins into one text.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubmitXgmnsrsbbResObj {
	
	public String rescode = "";
	public String pzxh = "";
	public String ybtse = "";
	public ArrayList<String> failList;
	
	public SubmitXgmnsrsbbResObj(JSONObject json) throws JSONException{
		failList = new	ArrayList<String>();
		rescode = json.getString("rescode");
		
		if(json.has("pzxh"))
			pzxh = json.getString("pzxh");
		if(json.has("ybtse"))
			ybtse = json.getString("ybtse");
		// Each failList element must be an object with a content string, and the texts are added
		// in order.
		if(json.has("failList")){
			JSONArray jArray = json.getJSONArray("failList");
			for(int i = 0; i < jArray.length(); i++){
				JSONObject subJson = (JSONObject)jArray.get(i);
				failList.add(subJson.getString("content"));
			}
		}
	}
	
	public String getFailInfo(){
		String strInfo = "";
		
		for(int i = 0; i < failList.size(); i++){
			// Every message gets a trailing line break, so messages A and B give A, newline, B,
			// newline; an empty list gives an empty string.
			strInfo = strInfo + failList.get(i) + "\n";
		}
		
		return strInfo;
	}

}
