/*
 * Parses a page of category entries from the required "page_size" integer, and builds one
 * GetBszndlListItem for each object in the required "list" array, in order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBszndlListResObj {
	public int iPageSize = 0;
	public ArrayList<GetBszndlListItem> arrayData = null;
	
	public GetBszndlListResObj() {
		iPageSize = 0;
		arrayData = new ArrayList<GetBszndlListItem>();
	}
	
	public GetBszndlListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetBszndlListItem>();
		
		// A missing "list" or a non-object element throws, so no partial list is returned.
		JSONArray jArray = result.getJSONArray("list");
		for (int i=0;i<jArray.length();i++) {
			JSONObject json = (JSONObject)jArray.get(i);
			GetBszndlListItem item = new GetBszndlListItem(json);
			arrayData.add(item);
		}
	}
}
