/*
 * Parses one page of the on-demand course list reply: page_size becomes iPageSize and each object
 * in the list array becomes a GetClassListItem, kept in reply order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//点播课程列表返回结果
public class GetClassListResObj {
	public int iPageSize = 0;
	public ArrayList<GetClassListItem> arrayData = null;
	
	public GetClassListResObj(){
		iPageSize = 0;
		arrayData = new ArrayList<GetClassListItem>();
	}
	
	public GetClassListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetClassListItem>();
		JSONArray jArray = result.getJSONArray("list");
		// An element that is not a JSON object fails the cast with ClassCastException, not
		// JSONException.
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetClassListItem item = new GetClassListItem(json);
			arrayData.add(item);
		}
	}

}
