/*
 * One consultation list row: zxbh, zxbt, zxrq and hfzt are required, and fwsl is optional, keeping
 * its empty default when the key is absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

//纳税人咨询信息列表
public class GetNszxQussListItem {
	public String strZxbh = "";
	public String strZxbt = "";
	public String strZxrq = "";
	public String strHfzt = "";
	public String fwsl = "";
	
	public GetNszxQussListItem(){
		strZxbh = "";
		strZxbt = "";
		strZxrq = "";
		strHfzt = "";
		fwsl = "";
	}
	
	public GetNszxQussListItem(JSONObject json) throws JSONException{
		strZxbh = json.getString("zxbh");
		strZxbt = json.getString("zxbt");
		strZxrq = json.getString("zxrq");
		strHfzt = json.getString("hfzt");
		if(json.has("fwsl")){
			fwsl = json.getString("fwsl");
		}
	}

}
