/*
 * Turns the response's array of objects into CodeInfo entries in array order, taking the name from
 * sbbxl_mc and the code from sbbxl_dm.
 */
package net.sylaria.center.struct;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSbbxlResObj {
	public List<CodeInfo> list = new LinkedList<CodeInfo>();
	
	public GetSbbxlResObj() {}
	/**
	 * A missing array key, or a missing field in any element, throws JSONException; an empty array
	 * leaves the list empty.
	 */
	public GetSbbxlResObj(JSONObject result) throws JSONException {
		JSONArray jarray = result.getJSONArray("array");
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jo = jarray.getJSONObject(i);
			CodeInfo codeInfo = new CodeInfo();
			codeInfo.strCodeName = jo.getString("sbbxl_mc");
			codeInfo.strCodeValue = jo.getString("sbbxl_dm");
			list.add(codeInfo);
		}
	}
}
