/*
 * Reads a paged reply: the server's page size, then its list turned into items in the order given.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads {page_size, list:[GetGwxxListItem]}. */
public class GetGwxxListResObj {
	public	int		iPageSize;
	public	ArrayList<GetGwxxListItem> arrayData;
	
	public GetGwxxListResObj(JSONObject result) throws JSONException {
		// getInt also accepts a numeric string such as "20". A missing or non-numeric value
		// throws.
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new ArrayList<GetGwxxListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetGwxxListItem((JSONObject) jArray.get(i)));
		}
	}
}
