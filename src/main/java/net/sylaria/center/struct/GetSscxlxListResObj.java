/*
 * Builds a GetSscxlxListItem for each element of the wrapped array, preserving order. An empty
 * array gives an empty list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetSscxlxListItem, which reaches here as {array:[...]}. */
public class GetSscxlxListResObj {
	public	ArrayList<GetSscxlxListItem> arrayData;
	
	public GetSscxlxListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetSscxlxListItem>();
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			// An exception from any one item's constructor abandons the whole list.
			arrayData.add(new GetSscxlxListItem((JSONObject) jArray.get(i)));
		}
	}
}
