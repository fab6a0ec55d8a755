/*
 * Decodes the response's array into address book items in array order; the JSON constructor throws
 * when the array key is missing or an element lacks a field, and both constructors start arrayData
 * as a non-null list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSwjgAddressBookListResObj {
	public ArrayList<GetSwjgAddressBookListItem> arrayData = null;
	
	public GetSwjgAddressBookListResObj() {
		arrayData = new ArrayList<GetSwjgAddressBookListItem>();
	}
	public GetSwjgAddressBookListResObj(JSONObject result) throws JSONException {
		arrayData = new ArrayList<GetSwjgAddressBookListItem>();
		JSONArray jArray = result.getJSONArray("array");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json = (JSONObject) jArray.get(i);
			GetSwjgAddressBookListItem item = new GetSwjgAddressBookListItem(json);
			arrayData.add(item);
		}
	}
}
