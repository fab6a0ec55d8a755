/*
 * Turns the wrapped reply array into GetMyYyfwReplyItem objects, one per element, in the same
 * order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetMyYyfwReplyItem, which reaches here as {array:[...]}. */
public class GetMyYyfwReplyResObj {
	public	ArrayList<GetMyYyfwReplyItem> arrayData;
	
	public GetMyYyfwReplyResObj(JSONObject result) throws JSONException {
		this.arrayData = new ArrayList<GetMyYyfwReplyItem>();
		// Without an "array" key this throws JSONException, and the caller gets no object.
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetMyYyfwReplyItem((JSONObject) jArray.get(i)));
		}
	}
}
