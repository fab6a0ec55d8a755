/*
 * Parses one page of suggestion records: page_size goes to iPageSize and every object under list
 * becomes a GetJzxxListItem, in order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//纳税人建议信息列表返回结果
public class GetJzxxListResObj {
	public int iPageSize = 0;
	public ArrayList<GetJzxxListItem> arrayData = null;
	
	public GetJzxxListResObj(){
		iPageSize = 0;
		arrayData = new ArrayList<GetJzxxListItem>();
	}
	
	public GetJzxxListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetJzxxListItem>();
		JSONArray jArray = result.getJSONArray("list");
		// One malformed element throws and discards the whole page, since the items are built
		// inside the constructor.
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetJzxxListItem item = new GetJzxxListItem(json);
			arrayData.add(item);
		}
	}

}
