/*
 * Reads an exam list response from JSON: the total, the question-bank id ztkid, and one
 * ZxdtGetExamListItem per element of "info", in order. total is kept as text and is not checked
 * against the array length.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxdtGetExamListResObj
{
	public String total;
	public String ztkid;
	public ArrayList<ZxdtGetExamListItem> arrayData;
	
	public ZxdtGetExamListResObj(JSONObject result) throws JSONException
	{
		this.total = "";
		this.ztkid = "";
		arrayData = new ArrayList<ZxdtGetExamListItem>();
		
		this.total = result.getString("total"); // 数组的大小
		this.ztkid = result.getString("ztkid");
		JSONArray jArray = result.getJSONArray("info");
		for (int i=0;i<jArray.length();++i){
			JSONObject json = (JSONObject)jArray.get(i);
			ZxdtGetExamListItem item = new ZxdtGetExamListItem(json);
			arrayData.add(item);
		}
	}
}
