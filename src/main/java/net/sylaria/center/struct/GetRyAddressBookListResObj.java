/*
 * Parses one page of address-book results into the page size and an ordered list of items, one per
 * element of "list".
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Reads {page_size, list:[GetRyAddressBookListItem]}. */
public class GetRyAddressBookListResObj {
	public	int		iPageSize;
	public	ArrayList<GetRyAddressBookListItem> arrayData;
	
	public GetRyAddressBookListResObj(JSONObject result) throws JSONException {
		// page_size is read before the list, so a reply missing it fails before any item is built.
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new ArrayList<GetRyAddressBookListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for (int i = 0; i < jArray.length(); i++) {
			arrayData.add(new GetRyAddressBookListItem((JSONObject) jArray.get(i)));
		}
	}
}
