/*
 * One document list record copied from a JSON object; all six keys are required, so any missing
 * key throws JSONException, while the no-argument constructor leaves every field empty.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

//公文列表返回结果，单条记录
public class GetGwxxListItem {
	public String ywid = "";//业务ID
	public String gwbt = "";//公文标题
	public String gwbjsx = "";//办结时限
	public String gwswrq = "";
	public String gwlevel =  "";//紧急程度
	public String swry_dm = "";
	
	public GetGwxxListItem(){
		
	}
	public GetGwxxListItem(JSONObject json) throws JSONException {
		ywid = json.getString("ywid");
		gwbt = json.getString("gwbt");
		gwbjsx = json.getString("gwbjsx");
		gwswrq = json.getString("gwswrq");
		gwlevel = json.getString("gwlevel");
		swry_dm = json.getString("swry_dm");
	}
}
