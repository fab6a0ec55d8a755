/*
 * Turns a paged JSON result into page_size and a List of GetYyhfqkListItem, one per element of the
 * "list" array, in order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetYyhfqkListResObj {
	public int page_size;
	public List<GetYyhfqkListItem> list;

	public GetYyhfqkListResObj() {
		this.page_size = 0;
		this.list = new ArrayList<GetYyhfqkListItem>();
	}

	/**
	 * page_size must be an int and "list" must exist. A non-object element throws
	 * ClassCastException, and a bad item throws JSONException.
	 */
	public GetYyhfqkListResObj(JSONObject result) throws JSONException {

		this.page_size = result.getInt("page_size");
		this.list = new ArrayList<GetYyhfqkListItem>();

		JSONArray jArray;
		jArray = result.getJSONArray("list");

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);

			GetYyhfqkListItem item = new GetYyhfqkListItem(json);
			list.add(item);
		}

	}
}
