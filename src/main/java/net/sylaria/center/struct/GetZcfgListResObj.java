/*
 * Parses a paged list reply into a page size and one GetZcfgListItem per element of its list
 * array, kept in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取政策法规列表 */
public class GetZcfgListResObj {
	
	public	int iPageSize;	
	public	ArrayList<GetZcfgListItem>	arrayData;	
		
	
	public GetZcfgListResObj(){
		 
		iPageSize = 0;
		arrayData = new ArrayList<GetZcfgListItem>();
		
	}
    
	public GetZcfgListResObj(JSONObject result) throws JSONException{
		// page_size is read before the list, so a missing page size throws before arrayData
		// exists.
		iPageSize = result.getInt("page_size");

		arrayData = new ArrayList<GetZcfgListItem>();
		GetZcfgListItem itemData;
		JSONArray jArray = result.getJSONArray("list");

		for (int i = 0; i < jArray.length(); i++) {
			// The cast assumes every element is a JSON object; any other element throws
			// ClassCastException rather than JSONException.
			JSONObject json = (JSONObject) jArray.get(i);
			itemData = new GetZcfgListItem(json);
			arrayData.add(itemData);
		}
	}
}
