/*
 * Parses one page of complaint records: page_size fills iPageSize and each object under list
 * becomes a GetNsrwqxxListItem, kept in reply order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrwqxxListResObj {
	public int iPageSize = 0;
	public ArrayList<GetNsrwqxxListItem> arrayData = null;
	
	public GetNsrwqxxListResObj(){
		iPageSize = 0;
		arrayData = new ArrayList<GetNsrwqxxListItem>();
	}
	
	public GetNsrwqxxListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetNsrwqxxListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for(int i=0;i<jArray.length();i++){
			// An element that is not a JSON object fails this cast with ClassCastException, which
			// the declared JSONException does not cover.
			JSONObject json = (JSONObject)(jArray.get(i));
			GetNsrwqxxListItem item = new GetNsrwqxxListItem(json);
			arrayData.add(item);
		}
	}

}
