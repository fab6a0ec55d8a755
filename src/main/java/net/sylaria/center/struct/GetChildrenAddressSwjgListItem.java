/*
 * Holds one child entry read from the required "swjg_dm", "swjg_mc" and "isleaf" keys;
 * GetChildrenAddressSwjgListResObj builds one for each element of its "array" key.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetChildrenAddressSwjgListItem {
	public String swjg_dm = "";
	public String swjg_mc = "";
	public String isleaf = "";
	
	public GetChildrenAddressSwjgListItem() {
        
    }
	
	/**
	 * 解析下级税务机关列表单项数据
	 * @param json
	 * @throws JSONException
	 */
	public GetChildrenAddressSwjgListItem(JSONObject json) throws JSONException {
		this.swjg_dm = json.getString("swjg_dm");
		this.swjg_mc = json.getString("swjg_mc");
		// isleaf is kept as the raw string and is not converted to a boolean.
		this.isleaf = json.getString("isleaf");
	}
}
