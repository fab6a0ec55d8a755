/*
 * One image entry holding id, name and URL strings; the JSON constructor needs all three keys and
 * throws JSONException if any is missing.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetLastTopImgListItem {
	public String id = "";
	public String img_name = "";
	public String img_url = "";
	
	public GetLastTopImgListItem(){
		id = "";
		img_name = "";
		img_url = "";
	}
	
	public GetLastTopImgListItem(JSONObject json) throws JSONException{
		id = json.getString("id");
		img_name = json.getString("img_name");
		img_url = json.getString("img_url");
	}
}
