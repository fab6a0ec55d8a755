/*
 * Parses a cascading-selection reply into the options for a select field, stored as CodeInfo
 * entries, and the IDs of fields to clear, split from a comma-separated string. It also keeps
 * three request values taken from the caller's parameters, which getKey joins into a
 * comma-separated key. The static getKey builds the same key from separate values, so the two can
 * be matched.
 */
package net.sylaria.center.struct;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetCascadeSelInfoResObj－根据代码获取清空信息和默认数据，返回对象类
 * 
 *
 */
public class GetCascadeSelInfoResObj {
	public String clear_id = "";	// 将清空的ID列表,以“,”分隔
	public String label_id = "";
	public List<CodeInfo> selList;	// 获取代码信息
	public List<String> clearIdList;
	public String req_ywid = "";
	public String req_label_id = "";
	public String req_label_value = "";
	
	public GetCascadeSelInfoResObj() {
		selList = new LinkedList<CodeInfo>();
		clearIdList = new LinkedList<String>();
	}
	
	/**
	 * 解析级联获取表单选项的返回的数据
	 * @param result
	 * @throws JSONException
	 */
	public GetCascadeSelInfoResObj(JSONObject result, List<BasicNameValuePair> params) throws JSONException {
		// With null or fewer than six parameters, the three request fields stay "" and getKey
		// returns ",,".
		if (params != null && params.size() >= 6) {
			req_ywid = params.get(3).getValue();
			req_label_id = params.get(4).getValue();
			req_label_value = params.get(5).getValue();
		}
		
		this.selList = new LinkedList<CodeInfo>();
		this.clearIdList = new LinkedList<String>();
		
		this.clear_id = result.getString("clear_id");
		this.label_id = result.getString("label_id");
		
		JSONArray array = result.getJSONArray("selList");
		for (int i = 0; i < array.length(); ++i)
		{
			JSONObject json0 = (JSONObject)array.get(i);
			CodeInfo info = new CodeInfo(json0);
			this.selList.add(info);
		}
		
		// An empty clear_id leaves clearIdList empty. Otherwise "a,b" gives ["a","b"], but split
		// drops trailing empty parts, so "a," gives only ["a"].
		if (this.clear_id == null || this.clear_id.length() == 0) {
			return;
		}
		
		String[] ids = this.clear_id.split(",");
		for (int i = 0; i < ids.length; ++i) {
			this.clearIdList.add(ids[i]);
		}
	}
	
	public String getKey() {
		return this.req_ywid + "," + this.req_label_id + "," + this.req_label_value;
	}
	
	public static String getKey(String ywid, String label_id, String label_value) {
		return ywid + "," + label_id + "," + label_value;
	}
}
