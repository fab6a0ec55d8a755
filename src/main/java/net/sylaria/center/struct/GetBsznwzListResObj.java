/*
 * Parses a page of article entries from the required "page_size" integer and "list" array,
 * building one GetBsznwzListItem per element in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBsznwzListResObj {
	public int iPageSize = 0;
	public ArrayList<GetBsznwzListItem> arrayData = null;
	
	/**
	 * The no-argument form gives a page size of 0 and an empty, non-null list.
	 */
	public GetBsznwzListResObj() {
		iPageSize = 0;
		arrayData = new ArrayList<GetBsznwzListItem>();
	}
	
	public GetBsznwzListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetBsznwzListItem>();
		
		JSONArray jArray = result.getJSONArray("list");
		for (int i=0;i<jArray.length();i++) {
			JSONObject json = (JSONObject)jArray.get(i);
			GetBsznwzListItem item = new GetBsznwzListItem(json);
			arrayData.add(item);
		}
	}
}
