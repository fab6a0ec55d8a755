/*
 * Maps one list entry with six required string keys onto fields; GetBsdtListResObj builds one of
 * these for each element of its "list" array.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 办税动态列表单个数据
 */
public class GetBsdtListItem {
	public String strBsdtId = "";
	public String strBsdtBt = "";
	public String strFbrq = "";
	public String strBsdtxx = "";
	public String strBsdtX  = "";
	public String strBsdtY  = "";
	
	public GetBsdtListItem() {
		strBsdtId = "";
		strBsdtBt = "";
		strFbrq = "";
		strBsdtxx = "";
		strBsdtX = "";
		strBsdtY = "";
	}
	
	public GetBsdtListItem(JSONObject json) throws JSONException {
		// Every key is read with getString, so a single missing key throws JSONException and
		// aborts the whole list parse in GetBsdtListResObj.
		strBsdtId = json.getString("bsdtid");
		strBsdtBt = json.getString("bsdtbt");
		strFbrq = json.getString("fbrq");
		strBsdtxx = json.getString("bsdtxx");
		strBsdtX = json.getString("bsdt_x");
		strBsdtY  = json.getString("bsdt_y");
	}
}
