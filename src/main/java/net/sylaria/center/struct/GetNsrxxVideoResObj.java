/*
 * Parses one page of the video list: page_size is kept and each object under list becomes a
 * GetNsrxxVideoListItem, whose download state starts empty.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrxxVideoResObj {
	public int page_size = 0; 
	public List<GetNsrxxVideoListItem> list;
	
	public GetNsrxxVideoResObj(){
		page_size = 0;
		list = new ArrayList<GetNsrxxVideoListItem>();
	}
	
	public GetNsrxxVideoResObj(JSONObject result) throws JSONException{
		// Both page_size and list are required; either missing throws JSONException.
		page_size = result.getInt("page_size");
		list = new ArrayList<GetNsrxxVideoListItem>();
		JSONArray jArray = result.getJSONArray("list");
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetNsrxxVideoListItem item = new GetNsrxxVideoListItem(json);
			list.add(item);
		}
	}
}
