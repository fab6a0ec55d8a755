/*
 * Holds one account entry from a login reply: user id, taxpayer number and name, tax office code
 * and name, ID number and registration number.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/*用户登录反馈key-value对象*/
public class LoginListItem {

	public	String	strYhId;	//用户id
	public	String	strNsrbh;	//纳税人识别号
	public	String	strNsrmc;	//纳税人名称
	public	String	strSwjgDm;	//税务机关代码
	public	String	strSwjgMc;	//税务机关名称
	public	String	strZjHm;	//证件号码
	public	String	strDjxh;	//登记序号
		
	
	public LoginListItem(){
		strYhId = "";
		strNsrbh = "";
		strNsrmc = "";
		strSwjgDm = "";
		strSwjgMc = "";
		strZjHm = "";
		strDjxh = "";
		
	}
	
	/**
	 * Every key is required and each value is trimmed of surrounding whitespace; the no-arg
	 * constructor gives all-empty fields instead.
	 */
	public LoginListItem(JSONObject result) throws JSONException{
		strYhId = result.getString("yhid").trim();
		strNsrbh = result.getString("nsrsbh").trim();
		strNsrmc = result.getString("nsrmc").trim();
		strSwjgDm = result.getString("swjg_dm").trim();
		strSwjgMc = result.getString("swjg_mc").trim();
		strZjHm = result.getString("zjhm").trim();
		strDjxh = result.getString("djxh").trim();
	}   
}
