/*
 * Turns one page of a list reply into its page size and one item per element, kept in server
 * order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads {page_size, list:[GetBsfwtListItem]}. */
public class GetBsfwtListResObj {
	public	int		iPageSize;
	public	ArrayList<GetBsfwtListItem> arrayData;
	
	public GetBsfwtListResObj(JSONObject result) throws JSONException {
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new ArrayList<GetBsfwtListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			// A non-object element fails the cast with ClassCastException, and any exception from
			// an item ends the whole parse.
			arrayData.add(new GetBsfwtListItem((JSONObject) jArray.get(i)));
		}
	}
}
