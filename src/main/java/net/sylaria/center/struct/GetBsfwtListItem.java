/*
 * Holds one list entry built from six required string keys of a JSON object; being Serializable,
 * instances can go through Java serialization.
 */
package net.sylaria.center.struct;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 报税服务厅列表
 * 
 */
public class GetBsfwtListItem implements Serializable {
	private static final long serialVersionUID = 1L;
	public String swjg_dm = "";
	public String bsfwt_id  = "";
	public String bsfwtmc  = "";
	public String bsfwtdz  = "";
	public String bsfwtdh  = "";
	public String gdbz  = "";

	/**
	 * 解析服务厅列表单项数据
	 * @param json
	 * @throws JSONException
	 */
	public GetBsfwtListItem(JSONObject json) throws JSONException {
		// Any missing key throws JSONException, so no partly filled entry is ever returned.
		swjg_dm = json.getString("swjg_dm");
		bsfwt_id = json.getString("bsfwt_id");
		bsfwtmc = json.getString("bsfwtmc");
		bsfwtdz = json.getString("bsfwtdz");
		bsfwtdh = json.getString("bsfwtdh");
		gdbz = json.getString("gdbz");
	}
}
