/*
 * Reads a login response from JSON. Rescode "1" fills only content; any other code reads the
 * "info" object. dhhm, email, sfzhm, yhid and yhmc are required there, while sfyz and sfxx may be
 * absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class UserLoginResObj
{
	public String rescode;
	public String content;
	public String dhhm;
	public String email;
	public String sfzhm;
	public String yhid;
	public String yhmc;
	public boolean bIsTrue;
	public String sfxx;
	
	public UserLoginResObj()
	{
		rescode = "";
		content = "";
		
		dhhm = "";
		email = "";
		sfzhm = "";
		yhid = "";
		yhmc = "";
		bIsTrue = false;
		// Default used when the response has no sfxx.
		sfxx = "2";
	}
	
	public UserLoginResObj(JSONObject result) throws JSONException
	{
		this();
		rescode = result.getString("rescode");
		if (rescode.equals("1")){
			content = result.getString("content");
		}else{
			content = "";
			JSONObject info = result.getJSONObject("info");
			dhhm = info.getString("dhhm");
			email = info.getString("email");
			sfzhm = info.getString("sfzhm");
			yhid = info.getString("yhid");
			yhmc = info.getString("yhmc");

			try{
				// True only when sfyz is the string "0". A missing key throws, and the catch
				// leaves it false.
				bIsTrue = info.getString("sfyz").equals("0");
			}catch (Exception e) {
				bIsTrue = false;
			}
			try{
				sfxx = info.getString("sfxx");
			}catch (Exception e) {
				sfxx = "2";
			}
		}
	}
}
