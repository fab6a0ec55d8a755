/*
 * Parses one page of consultation rows into arrayData and records page_size in iPageSize.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//纳税人咨询信息查询返回
public class GetNszxQussListResObj {
	public ArrayList<GetNszxQussListItem> arrayData = null;
	/**
	 * Has no initializer, so the no-argument constructor leaves it at zero.
	 */
	public int iPageSize;
	
	public GetNszxQussListResObj(){
		arrayData = new ArrayList<GetNszxQussListItem>();
	}
	
	public GetNszxQussListResObj(JSONObject result) throws JSONException {
		arrayData = new ArrayList<GetNszxQussListItem>();
		JSONArray jArray = result.getJSONArray("list");
		// list is fetched before page_size, but either one missing throws JSONException before any
		// row is built.
		iPageSize = result.getInt("page_size");
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetNszxQussListItem item = new GetNszxQussListItem(json);
			arrayData.add(item);
		}
	}
}
