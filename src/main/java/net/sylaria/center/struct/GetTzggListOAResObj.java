/*
 * Turns a paged JSON result into a page_size value and a list of GetTzggListOAItem, one built from
 * each element of its "list" array and kept in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetTzggListOAResObj {
	public	int		iPageSize;
	public	ArrayList<GetTzggListOAItem> arrayData;
	
	public GetTzggListOAResObj() {
		this.iPageSize = 0;
		this.arrayData = new  ArrayList<GetTzggListOAItem>();
	}
	
	/**
	 * page_size must be readable as an int and "list" must exist. A non-object element throws
	 * ClassCastException at the cast.
	 */
	public GetTzggListOAResObj(JSONObject result) throws JSONException {
		
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new  ArrayList<GetTzggListOAItem>();
		
		JSONArray jArray;
		jArray = result.getJSONArray("list");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			
			GetTzggListOAItem item = new GetTzggListOAItem(json);
			arrayData.add(item);
		}
		
	}
}
