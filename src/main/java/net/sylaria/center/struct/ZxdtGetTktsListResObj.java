/*
 * Reads the question-bank list from the "array" key of a JSON response into ZxdtGetTktsListItem
 * objects, in order. The no-argument constructor gives an empty list.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxdtGetTktsListResObj
{
	public ArrayList<ZxdtGetTktsListItem> arrayData;
	
	public ZxdtGetTktsListResObj()
	{
		this.arrayData = new ArrayList<ZxdtGetTktsListItem>();
	}
	
	public ZxdtGetTktsListResObj(JSONObject result) throws JSONException
	{
		arrayData = new ArrayList<ZxdtGetTktsListItem>();
		JSONArray jArray = result.getJSONArray("array");
		for (int i=0;i<jArray.length();++i){
			JSONObject json = (JSONObject) jArray.get(i);
			ZxdtGetTktsListItem item = new ZxdtGetTktsListItem(json);
			arrayData.add(item);
		}
	}
}
