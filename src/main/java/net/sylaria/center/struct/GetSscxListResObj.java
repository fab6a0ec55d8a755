/*
 * Decodes a paged result whose list is an array of arrays: each inner array becomes one group of
 * label title and value items, kept in response order, alongside the page_size integer.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSscxListResObj {
	public int iPageSize = 0;
	public List<List<GetSscxtListItem>> arrayData = null;
	
	public GetSscxListResObj() {
		iPageSize = 0;
		arrayData = new ArrayList<List<GetSscxtListItem>>();
	}
	public GetSscxListResObj(JSONObject result) throws JSONException {
		// getInt throws JSONException when page_size is missing or not numeric.
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<List<GetSscxtListItem>>();
		JSONArray jArray = result.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			// Every element of list must itself be an array of objects, or the casts throw
			// ClassCastException.
			JSONArray subArray = (JSONArray) jArray.get(i);
			List<GetSscxtListItem> sublist = new ArrayList<GetSscxtListItem>();
			arrayData.add(sublist);
			for (int j = 0; j < subArray.length(); j++) {
				JSONObject json = (JSONObject) subArray.get(j);
				GetSscxtListItem item = new GetSscxtListItem(json);
				sublist.add(item);
			}
		}
	}
}
