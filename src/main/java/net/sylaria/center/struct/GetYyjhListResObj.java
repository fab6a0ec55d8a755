/*
 * Wraps every element of the reply's array in a GetYyjhListItem, in server order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetYyjhListItem, which reaches here as {array:[...]}. */
public class GetYyjhListResObj {
	public	ArrayList<GetYyjhListItem> arrayData;
	
	public GetYyjhListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetYyjhListItem>();
		// A missing "array" key throws JSONException, and no partial list is kept.
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetYyjhListItem((JSONObject) jArray.get(i)));
		}
	}
}
