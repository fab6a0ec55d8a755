/*
 * Converts the wrapped array into GetTsxxlbListItem objects in server order. An empty array gives
 * an empty list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetTsxxlbListItem, which reaches here as {array:[...]}. */
public class GetTsxxlbListResObj {
	public	ArrayList<GetTsxxlbListItem> arrayData;
	
	public GetTsxxlbListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetTsxxlbListItem>();
		// A missing "array" key throws JSONException before any item is read.
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetTsxxlbListItem((JSONObject) jArray.get(i)));
		}
	}
}
