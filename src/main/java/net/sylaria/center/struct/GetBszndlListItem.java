/*
 * Holds one category entry with the required "bsdl_dm" and "bsdl_mc" strings; GetBszndlListResObj
 * builds one for each element of its "list" array.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办税指南大类单个节点的解析结果
 */
public class GetBszndlListItem {
	public String strBsdlDm = "";
	public String strBsdlMc = "";
	
	public GetBszndlListItem() {
		strBsdlDm = "";
		strBsdlMc = "";
	}
	
	public GetBszndlListItem(JSONObject json) throws JSONException {
		strBsdlDm = json.getString("bsdl_dm");
		strBsdlMc = json.getString("bsdl_mc");
	}
}
