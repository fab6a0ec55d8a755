/*
 * Builds one GetYwkyyrqListItem per array element, in the order the server sent them.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetYwkyyrqListItem, which reaches here as {array:[...]}. */
public class GetYwkyyrqListResObj {
	public	ArrayList<GetYwkyyrqListItem> arrayData;
	
	public GetYwkyyrqListResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetYwkyyrqListItem>();
		// Throws JSONException if the reply lacks "array". An exception from any one item ends the
		// parse.
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetYwkyyrqListItem((JSONObject) jArray.get(i)));
		}
	}
}
