/*
 * Holds one list entry of six strings, yybh, yybt, yyrq, yyzt, yysxmc and yysxlx, empty by default
 * or read from a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYyhfqkListItem {
	/**
	 * yybh 预约编号 yybt 预约标题 yyrq 预约日期 yyzt 预约状态 yysxmc 预约事项名称 yysxlx 预约事项代码
	 */
	public String yybh;
	public String yybt;
	public String yyrq;
	public String yyzt;
	public String yysxmc;
	public String yysxlx;

	public GetYyhfqkListItem() {
		this.yybh = "";
		this.yybt = "";
		this.yyrq = "";
		this.yyzt = "";
		this.yysxmc = "";
		this.yysxlx = "";
	}

	/**
	 * Unlike GetYyfwReplyResObj, no key here is optional; a missing one throws JSONException.
	 */
	public GetYyhfqkListItem(JSONObject json) throws JSONException {
		this.yybh = json.getString("yybh");
		this.yybt = json.getString("yybt");
		this.yyrq = json.getString("yyrq");
		this.yyzt = json.getString("yyzt");
		this.yysxmc = json.getString("yysxmc");
		this.yysxlx = json.getString("yysxlx");
	}
}
