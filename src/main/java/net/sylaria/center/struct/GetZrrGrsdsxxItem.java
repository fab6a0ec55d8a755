/*
 * Holds one personal income tax record: the period start, the period end and the tax amount, each
 * kept as the string read from JSON.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取自然人纳税人所得税信息 */
public class GetZrrGrsdsxxItem {
	public String sssqq; // 所属期起
	public String sssqz; // 所属期止
	public String se; // 税额

	/** 获取自然人纳税人所得税信息 */
	public GetZrrGrsdsxxItem(JSONObject json) throws JSONException {
		sssqq = json.getString("sssqq");
		sssqz = json.getString("sssqz");
		se = json.getString("se");
	}
}
