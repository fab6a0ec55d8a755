/*
 * Parses a park list reply into SsywListItem entries, one per element of the array key, kept in
 * order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 所属园区列表展示 */
public class SsywListResObj {

	public	int	iPageSize;	
	public	ArrayList<SsywListItem>	arrayData;	
		
	
	public	SsywListResObj(){
		 
		iPageSize = 0;
		arrayData = new ArrayList<SsywListItem>();
		
	}
    
	public SsywListResObj(JSONObject result) throws JSONException{

		// iPageSize is not read from JSON here, so it keeps the field default of 0 after this
		// constructor.
		arrayData = new ArrayList<SsywListItem>();

		JSONArray jArray = result.getJSONArray("array");

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json = (JSONObject) jArray.get(i);
			SsywListItem itemData = new SsywListItem(json);
			arrayData.add(itemData);
		}
	}   
}
