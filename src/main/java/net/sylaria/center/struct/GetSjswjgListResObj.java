/*
 * Decodes a response array into CodeInfo pairs of swjg_dm code and swjg_mc name, and builds on
 * demand a matching array of the names in list order.
 */
package net.sylaria.center.struct;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSjswjgListResObj {
	public List<CodeInfo> list = new LinkedList<CodeInfo>();
	/**
	 * Name array filled by getNameStringList; stays null until that method is called on a
	 * non-empty list.
	 */
	private String [] mArray = null;
	
	public GetSjswjgListResObj() {}
	public GetSjswjgListResObj(JSONObject result) throws JSONException {
		JSONArray jarray = result.getJSONArray("array");
		list = new LinkedList<CodeInfo>();
		for (int i = 0; i < jarray.length(); i++) {
			JSONObject json = (JSONObject) jarray.get(i);
			CodeInfo data = new CodeInfo();
			data.strCodeValue = json.getString("swjg_dm");
			data.strCodeName = json.getString("swjg_mc");
			list.add(data);
		}
	}
	
	// 首次调用时生成名称数组并缓存
	public String[] getNameStringList()
	{
		// Once built the array is reused, so entries later added to or removed from the public
		// list are not reflected; an empty list returns null.
		if (mArray == null && list.size() > 0) {
			mArray = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				CodeInfo item = list.get(i);
				mArray[i] = item.strCodeName;
			}
		}
		return mArray;
	}
}
