/*
 * Reads one entry of six strings from the same-named keys of a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYyjhListItem {
	/*
	 * 1、bsfwtmc（字符）：办税服务厅名称 2、yyywlx_mc（字符）：预约业务类型_名称 3、yyrq（字符）：预约日期
	 * 4、yysjd_mc（字符）：预约时间段_名称(上午、下午) 5、yyjhjhm（字符）：预约叫号码
	 * 6、yyjhjewm64（字符）：预约叫号二维码_64位
	 */

	public String bsfwtmc;
	public String yyywlx_mc;
	public String yyrq;
	public String yysjd_mc;
	public String yyjhjhm;
	public String yyjhjewm64;

	/**
	 * All six keys are required. yyjhjewm64 is kept as the raw string from the JSON; nothing here
	 * decodes it.
	 */
	public GetYyjhListItem(JSONObject json) throws JSONException {
		this.bsfwtmc = json.getString("bsfwtmc");
		this.yyywlx_mc = json.getString("yyywlx_mc");
		this.yyrq = json.getString("yyrq");
		this.yysjd_mc = json.getString("yysjd_mc");
		this.yyjhjhm = json.getString("yyjhjhm");
		this.yyjhjewm64 = json.getString("yyjhjewm64");
	}
}
