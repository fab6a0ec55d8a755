/*
 * Copies three optional strings, dhhm, sqrxm and yhid, from a JSON reply. Each missing key leaves
 * its field as "", so a reply with none of them yields an object of empty strings.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GetAuthorizeUserInfoResObj－获取代办人信息，返回对象类！扫描二维码获取用户信息，返回对象方法
 * 
 *
 */
public class GetAuthorizeUserInfoResObj {
	public String dhhm = "";
	public String sqrxm = "";
	public String yhid = "";

	/**
	 * 解析获取代办人信息的返回的数据
	 * @param result
	 * @throws JSONException
	 */
	public GetAuthorizeUserInfoResObj(JSONObject result) throws JSONException {
		if (result.has("dhhm"))
		{
			this.dhhm = result.getString("dhhm");
		}
		if (result.has("sqrxm"))
		{
			this.sqrxm = result.getString("sqrxm");
		}
		if (result.has("yhid"))
		{
			this.yhid = result.getString("yhid");
		}
	}
}
