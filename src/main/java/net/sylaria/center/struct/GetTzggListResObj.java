/*
 * Turns a paged JSON result into a page_size value and a list of GetTzggListItem, one per element
 * of the "list" array, in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTzggListResObj {
	public	int		iPageSize;
	public	ArrayList<GetTzggListItem> arrayData;
	
	public GetTzggListResObj() {
		this.iPageSize = 0;
		this.arrayData = new  ArrayList<GetTzggListItem>();
	}
	
	/**
	 * page_size must read as an int and "list" must exist. A non-object element fails the cast
	 * with ClassCastException, and a bad item throws JSONException.
	 */
	public GetTzggListResObj(JSONObject result) throws JSONException {
		
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new  ArrayList<GetTzggListItem>();
		
		JSONArray jArray;
		jArray = result.getJSONArray("list");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			
			GetTzggListItem item = new GetTzggListItem(json);
			arrayData.add(item);
		}
		
	}
}
