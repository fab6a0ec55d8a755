/*
 * Wraps each element of an array it is given directly, so no key lookup can fail here.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads a bare array of GetSwryUserInfoItem, handed over as the JSONArray itself. */
public class GetSwryUserInfoResObj {
	public	ArrayList<GetSwryUserInfoItem> arrayData;
	
	public GetSwryUserInfoResObj(JSONArray jArray) throws JSONException {
		this.arrayData = new ArrayList<GetSwryUserInfoItem>();
		for (int i = 0; i < jArray.length(); i++) {
			// Only a non-object element, failing the cast, or an item's own exception can stop the
			// loop.
			arrayData.add(new GetSwryUserInfoItem((JSONObject) jArray.get(i)));
		}
	}
}
