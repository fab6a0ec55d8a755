/*
 * One public information entry: zxbh, zxbt and zxrq are required keys stored under different field
 * names, and fwsl is optional, staying empty when absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

//公开信息列表项
public class GetNszxGkxxListItem {
	public String strZxBh = "";
	public String strZxBt = "";
	public String strZxRq = "";
	public String fwsl = "";
	
	public GetNszxGkxxListItem(){
		strZxBh = "";
		strZxBt = "";
		strZxRq = "";
		fwsl = "";
	}
	
	public GetNszxGkxxListItem(JSONObject json) throws JSONException{
		strZxBh = json.getString("zxbh");
		strZxBt = json.getString("zxbt");
		strZxRq = json.getString("zxrq");
		if(json.has("fwsl")){
			fwsl = json.getString("fwsl");
		}
	}

}
