/*
 * Parses one page of public information entries: page_size goes to iPageSize and each object under
 * list becomes a GetNszxGkxxListItem, in reply order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//公开信息列表返回结果
public class GetNszxGkXxListResObj {
	public int iPageSize = 0;
	public ArrayList<GetNszxGkxxListItem> arrayData = null;
	
	public GetNszxGkXxListResObj(){
		iPageSize = 0;
		arrayData = new ArrayList<GetNszxGkxxListItem>();
	}
	
	/**
	 * Both keys are required; a missing one throws JSONException before any item is built.
	 */
	public GetNszxGkXxListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetNszxGkxxListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetNszxGkxxListItem item = new GetNszxGkxxListItem(json);
			arrayData.add(item);
		}
	}

}
