/*
 * Turns each element of the wrapped reply array into a GetUserGroupListItem, keeping order. An
 * empty array leaves the list empty.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetUserGroupListItem, which reaches here as {array:[...]}. */
public class GetUserGroupListResObj {
	public	ArrayList<GetUserGroupListItem> arrayData;
	
	public GetUserGroupListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetUserGroupListItem>();
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			// A non-object element throws ClassCastException at this cast, not JSONException.
			arrayData.add(new GetUserGroupListItem((JSONObject) jArray.get(i)));
		}
	}
}
