/*
 * Reads a list of image path strings from "imgPaths" and an ywid string from a JSON result.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetXgmnsrsbbResObj {
	public ArrayList<String> imgPaths;
	public String ywid = "";
	
	public GetXgmnsrsbbResObj(JSONObject result) throws JSONException{
		imgPaths = new ArrayList<String>();
		JSONArray jArray = result.getJSONArray("imgPaths");
		for (int i = 0; i < jArray.length(); i++) {
			// Each element is cast to String, so a number or object in the array throws
			// ClassCastException.
			imgPaths.add((String)jArray.get(i));
		}
		
		// ywid is required; its "" initializer only stands until this line.
		ywid = result.getString("ywid");
	}
}
