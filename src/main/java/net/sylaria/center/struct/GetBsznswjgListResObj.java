/*
 * Wraps each element of the reply's array in a GetBsznswjgListItem, keeping server order. An empty
 * array leaves an empty list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetBsznswjgListItem, which reaches here as {array:[...]}. */
public class GetBsznswjgListResObj {
	public	ArrayList<GetBsznswjgListItem> arrayData;
	
	public GetBsznswjgListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetBsznswjgListItem>();
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			// A non-object element throws ClassCastException at the cast, and no object is built.
			arrayData.add(new GetBsznswjgListItem((JSONObject) jArray.get(i)));
		}
	}
}
