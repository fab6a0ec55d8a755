/*
 * Parses a personal income tax reply into the taxpayer's ID number and name, plus one
 * GetZrrGrsdsxxItem per element of the sdsxx array.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 获取自然人纳税人所得税信息 */
public class GetZrrGrsdsxxResObj {

	public String sfzhm; // 身份证号码
	public String nsrmc; // 纳税人名称
	public ArrayList<GetZrrGrsdsxxItem> arrayData;

	/** 获取自然人纳税人所得税信息 */
	public GetZrrGrsdsxxResObj(JSONObject result) throws JSONException {
		sfzhm = result.getString("sfzhm");
		nsrmc = result.getString("nsrmc");

		arrayData = new ArrayList<GetZrrGrsdsxxItem>();
		GetZrrGrsdsxxItem itemData;

		// sdsxx is required; if it is absent, getJSONArray throws and the object is never built,
		// even though the identity fields were already read.
		JSONArray jArray = result.getJSONArray("sdsxx");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json = (JSONObject) jArray.get(i);
			itemData = new GetZrrGrsdsxxItem(json);
			arrayData.add(itemData);
		}
	}
}
