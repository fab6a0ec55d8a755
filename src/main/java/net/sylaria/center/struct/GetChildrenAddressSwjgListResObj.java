/*
 * Turns every object in the reply's required "array" key into a GetChildrenAddressSwjgListItem, in
 * order; unlike the paged lists, it reads no page size.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetChildrenAddressSwjgListResObj {
	public ArrayList<GetChildrenAddressSwjgListItem> arrayData = null;
	
	public GetChildrenAddressSwjgListResObj() {
		this.arrayData = new ArrayList<GetChildrenAddressSwjgListItem>();
	}
	
	public GetChildrenAddressSwjgListResObj(JSONObject result) throws JSONException {
		arrayData = new ArrayList<GetChildrenAddressSwjgListItem>();
		
		// A missing "array" key or a non-object element throws JSONException or ClassCastException
		// and aborts construction.
		JSONArray jArray = result.getJSONArray("array");
		for (int i=0; i<jArray.length(); i++) {
			JSONObject json = (JSONObject)jArray.get(i);
			GetChildrenAddressSwjgListItem item = new GetChildrenAddressSwjgListItem(json);
			arrayData.add(item);
		}
	}
}
