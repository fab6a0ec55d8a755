/*
 * Reads one page of a reply: the page size first, then one ShowWtsqListItem per element of the
 * list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads {page_size, list:[ShowWtsqListItem]}. */
public class ShowWtsqListResObj {
	public	int		iPageSize;
	public	ArrayList<ShowWtsqListItem> arrayData;
	
	public ShowWtsqListResObj(JSONObject result) throws JSONException {
		// A missing or non-numeric page_size throws JSONException before the list is read.
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new ArrayList<ShowWtsqListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new ShowWtsqListItem((JSONObject) jArray.get(i)));
		}
	}
}
