/*
 * Turns a JSON result into a list of GetTopSwjgListItem, one per element of its "array" key, kept
 * in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTopSwjgListResObj {
	public	ArrayList<GetTopSwjgListItem> arrayData;
	
	public GetTopSwjgListResObj() {
		this.arrayData = new  ArrayList<GetTopSwjgListItem>();
	}
	
	/**
	 * The "array" key must exist. Each element is cast to JSONObject, so a non-object element
	 * throws ClassCastException, and a bad item throws JSONException; either way no object
	 * results.
	 */
	public GetTopSwjgListResObj(JSONObject result) throws JSONException {

		this.arrayData = new  ArrayList<GetTopSwjgListItem>();
		
		JSONArray jArray;
		jArray = result.getJSONArray("array");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			
			GetTopSwjgListItem item = new GetTopSwjgListItem(json);
			arrayData.add(item);
		}
	}
	
}
