/*
 * Holds one business-info entry built from five required string keys, all read with getString, and
 * is Serializable with a fixed serialVersionUID.
 */
package net.sylaria.center.struct;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报税服务厅业务信息列表
 * 
 *
 */
public class GetBsfwtYwxxListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String bsfwt_id = "";
	public String yyywlx_dm = "";
	public String yyywlx_mc = "";
	public String dqddrs = "";
	public String dqblrs = "";

	/**
	 * 解析服务厅业务信息单项数据
	 * @param json
	 * @throws JSONException
	 */
	public GetBsfwtYwxxListItem(JSONObject json) throws JSONException {
		// A missing key throws JSONException, so the whole entry fails to build.
		bsfwt_id = json.getString("bsfwt_id");
		yyywlx_dm = json.getString("yyywlx_dm");
		yyywlx_mc = json.getString("yyywlx_mc");
		dqddrs = json.getString("dqddrs");
		dqblrs = json.getString("dqblrs");
	}
}
