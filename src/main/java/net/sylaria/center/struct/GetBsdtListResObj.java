/*
 * Parses a page of list entries by reading the required "page_size" integer, then turning every
 * object in the required "list" array into a GetBsdtListItem, keeping array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetBsdtListResObj {
	public int iPageSize = 0;
	public ArrayList<GetBsdtListItem> arrayData = null;
	
	/**
	 * Starts with an empty list rather than null, so the list can be iterated without a check.
	 */
	public GetBsdtListResObj() {
		iPageSize = 0;
		arrayData = new ArrayList<GetBsdtListItem>();
	}
	
	/**
	 * 解析办税动态数据
	 * @param result 获取办税动态列表返回的数据
	 * @throws JSONException 
	 */
	public GetBsdtListResObj(JSONObject result) throws JSONException {
		iPageSize = result.getInt("page_size");
		arrayData = new ArrayList<GetBsdtListItem>();
		
		JSONArray jArray = result.getJSONArray("list");
		for (int i=0;i<jArray.length();i++) {
			JSONObject json = (JSONObject)jArray.get(i);
			GetBsdtListItem item = new GetBsdtListItem(json);
			arrayData.add(item);
		}
	}
	
}
