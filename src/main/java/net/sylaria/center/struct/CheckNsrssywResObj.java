/*
 * Collects the non-empty "content" strings from a JSON reply's optional "list" array alongside a
 * required result code, and getContentString joins them with commas for display.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * CheckNsrssywResObj－检查纳税人是否存在事项，返回对象类
 * 
 *
 */
public class CheckNsrssywResObj {
	public String rescode = "";
	public List<String> list;
	
	/**
	 * The no-argument form still creates an empty list, so getContentString returns "" instead of
	 * failing.
	 */
	public CheckNsrssywResObj() {
		this.list = new ArrayList<String>();
	}
	
	/**
	 * 解析检查纳税人事项的返回数据
	 * @param result
	 * @throws JSONException
	 */
	public CheckNsrssywResObj(JSONObject result) throws JSONException {
		this.rescode = result.getString("rescode");
		this.list = new ArrayList<String>();
		if (result.has("list"))
		{
			JSONArray jArray = result.getJSONArray("list");
			for (int i=0; i<jArray.length(); i++) {
				JSONObject json = (JSONObject)jArray.get(i);
				// Entries without "content", or with an empty one, are skipped, so list may be
				// shorter than the array.
				if (json.has("content")) {
					String content = json.getString("content");
					if (content != null && content.length() > 0) {
						list.add(content);
					}
				}
			}
		}
	}
	
    public String getContentString() {
    	if (list == null || list.size() == 0) {
    		return "";
    	}
    	
    	StringBuffer sb = new StringBuffer(100);
    	boolean isfirst = true;
    	for (String c : list) {
    		if (c != null) {
    			// The comma is written before every entry except the first, so ["a","b"] gives
    			// "a,b" with no trailing separator.
    			if (isfirst == false) {
    				sb.append(",");
    			}
    			isfirst = false;
    			sb.append(c);
    		}
    	}
    	return sb.toString();
    }
}
