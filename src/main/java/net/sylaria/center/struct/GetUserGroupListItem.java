/*
 * Holds one entry with nsrmc, group_id and yhid strings, either empty or read from a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetUserGroupListItem {
	public String	nsrmc;			//纳税人名称
	public String	group_id;		//权限ID
	public String	yhid;		//用户ID
	
	public GetUserGroupListItem() {
		this.nsrmc = "";			//纳税人名称
		this.group_id = "";		//权限ID
		this.yhid = "";		//用户ID
		
	}
	
	/**
	 * Each of the three keys must be present, or JSONException is thrown.
	 */
	public GetUserGroupListItem(JSONObject result) throws JSONException{

		this.yhid = result.getString("yhid");
		this.group_id = result.getString("group_id");
		this.nsrmc = result.getString("nsrmc");
	}
	
}
