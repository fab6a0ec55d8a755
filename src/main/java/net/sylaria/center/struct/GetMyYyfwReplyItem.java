/*
 * Holds one appointment reply, mapping the keys yybh, yyhf_nr, yyhf_hfr, yyhf_hfrdh and yyhf_bldz
 * onto differently named fields; all five keys are required.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMyYyfwReplyItem {
	public String strYyBh = "";//预约编号
	public String strYyHfNr = "";//预约回复内容
	public String strYyHfHfr = "";//预约回复人
	public String strYyHfHfrDh = "";//预约回复人电话
	public String strYyhfBlDz = "";//预约回复办理地址
	
	public GetMyYyfwReplyItem(){
		strYyBh = "";
		strYyHfNr = "";
		strYyHfHfr = "";
		strYyHfHfrDh = "";
		strYyhfBlDz = "";
	}
	
	public GetMyYyfwReplyItem(JSONObject json) throws JSONException{
		strYyBh = json.getString("yybh");
		strYyHfNr = json.getString("yyhf_nr");
		strYyHfHfr = json.getString("yyhf_hfr");
		strYyHfHfrDh = json.getString("yyhf_hfrdh");
		strYyhfBlDz = json.getString("yyhf_bldz");
	}
}
