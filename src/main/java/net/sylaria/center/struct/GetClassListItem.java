package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 课程列表
 *
 *         { "kcid": "课程id", "kcmc": "课程名称", "kcdz": "课程地址", "kksj":
 *         "开课时间", "jssj": "结束时间", "swjg_mc":
 *         "税务机关名称", "zdrs": "最多可预约人数", "pxrs": "已排预约人数", "syrs": "剩余人数",
 *         "kcfy": "课程费用" }
 */
public class GetClassListItem {
	public String kcid = "";
	public String kcmc = "";
	public String kcdz = "";
	public String kksj = "";
	public String jssj = "";
	public String swjg_mc = "";
	public String zdrs = "";
	public String pxrs = "";
	public String syrs = "";
	public String kcfy = "";

	public GetClassListItem() {

	}

	/**
	 * 解析获取课程列表的返回的数据
	 */
	public GetClassListItem(JSONObject json) throws JSONException {
		// All ten keys are required. zdrs, pxrs, syrs and kcfy stay strings as sent, so parse them
		// before any arithmetic.
		kcid = json.getString("kcid");
		kcmc = json.getString("kcmc");
		kcdz = json.getString("kcdz");
		kksj = json.getString("kksj");
		jssj = json.getString("jssj");
		swjg_mc = json.getString("swjg_mc");
		zdrs = json.getString("zdrs");
		pxrs = json.getString("pxrs");
		syrs = json.getString("syrs");
		kcfy = json.getString("kcfy");
	}
}
