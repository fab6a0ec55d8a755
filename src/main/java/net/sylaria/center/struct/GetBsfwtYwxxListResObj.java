/*
 * Builds one GetBsfwtYwxxListItem per element of the wrapped array, in order. An empty array gives
 * an empty list, never null.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetBsfwtYwxxListItem, which reaches here as {array:[...]}. */
public class GetBsfwtYwxxListResObj {
	public	ArrayList<GetBsfwtYwxxListItem> arrayData;
	
	public GetBsfwtYwxxListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetBsfwtYwxxListItem>();
		// A missing "array" key throws JSONException, and the constructor fails.
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetBsfwtYwxxListItem((JSONObject) jArray.get(i)));
		}
	}
}
