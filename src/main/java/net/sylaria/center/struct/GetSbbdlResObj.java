/*
 * Turns the response's array of objects into CodeInfo entries in array order, taking the name from
 * sbbdl_mc and the code from sbbdl_dm.
 */
package net.sylaria.center.struct;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSbbdlResObj {
	public List<CodeInfo> list = new LinkedList<CodeInfo>();
	
	public GetSbbdlResObj() {}
	/**
	 * A missing array key, or a missing field in any element, throws JSONException; an empty array
	 * leaves the list empty.
	 */
	public GetSbbdlResObj(JSONObject result) throws JSONException {
		JSONArray jarray = result.getJSONArray("array");
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject jo = jarray.getJSONObject(i);
			CodeInfo codeInfo = new CodeInfo();
			codeInfo.strCodeName = jo.getString("sbbdl_mc");
			codeInfo.strCodeValue = jo.getString("sbbdl_dm");
			list.add(codeInfo);
		}
	}
}
