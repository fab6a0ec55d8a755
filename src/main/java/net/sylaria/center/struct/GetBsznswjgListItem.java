/*
 * Holds a code and a name read from the required "swjg_dm" and "swjg_mc" keys; both fields are
 * package-private, so only this package can read them.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办税指南税务机关列表单项
 * 
 */
public class GetBsznswjgListItem {
	String swjg_dm = "";
	String swjg_mc = "";

	/**
	 * 解析获取办税指南税务机关列表返回的数据
	 * @param result
	 * @throws JSONException
	 */
	public GetBsznswjgListItem(JSONObject result) throws JSONException {
		swjg_dm = result.getString("swjg_dm");
		swjg_mc = result.getString("swjg_mc");
	}
}
