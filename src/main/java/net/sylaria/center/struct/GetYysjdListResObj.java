/*
 * Converts the wrapped array into GetYysjdListItem objects in order. An empty array yields an
 * empty list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetYysjdListItem, which reaches here as {array:[...]}. */
public class GetYysjdListResObj {
	public	ArrayList<GetYysjdListItem> arrayData;
	
	public GetYysjdListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetYysjdListItem>();
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			// An element that is not an object fails the cast with ClassCastException.
			arrayData.add(new GetYysjdListItem((JSONObject) jArray.get(i)));
		}
	}
}
