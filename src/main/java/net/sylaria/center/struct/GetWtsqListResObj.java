/*
 * Turns a paged JSON result into a page_size value and a list of GetWtsqListItem, one per element
 * of the "list" array in order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetWtsqListResObj {
	public	int		iPageSize;
	public	ArrayList<GetWtsqListItem> arrayData;
	
	public GetWtsqListResObj() {
		this.iPageSize = 0;
		this.arrayData = new  ArrayList<GetWtsqListItem>();
	}
	
	/**
	 * page_size must read as an int and "list" must exist. A non-object element throws
	 * ClassCastException, and an item missing a key throws JSONException.
	 */
	public GetWtsqListResObj(JSONObject result) throws JSONException {
		
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new  ArrayList<GetWtsqListItem>();
		
		JSONArray jArray;
		jArray = result.getJSONArray("list");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			
			GetWtsqListItem item = new GetWtsqListItem(json);
			arrayData.add(item);
		}
		
	}
}
