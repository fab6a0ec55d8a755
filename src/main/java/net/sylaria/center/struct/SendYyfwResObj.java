/*
 * Holds the booking number from a reply, read from the yybh key and empty by default.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 预约发问接口返回 */
public class SendYyfwResObj {
	
	public	String	strYyBh; //预约编号
	
		
	public	SendYyfwResObj(){
		strYyBh = "";
	}
	
	public SendYyfwResObj(JSONObject json) throws JSONException{
		strYyBh = json.getString("yybh");
	}
}
