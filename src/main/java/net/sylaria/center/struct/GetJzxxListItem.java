/*
 * One taxpayer suggestion record with its reply and status fields, built either empty or from a
 * JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

//纳税人建议信息,单条记录
public class GetJzxxListItem {
	public String ywid = "";//纳税人建议业务编码
	public String xxbt = "";//标题
	public String xxnr = "";//内容
	public String lxrxm = "";//联系人
	public String lxrdh = "";//联系电话
	public String nsrsbh = "";//纳税人识别号
	public String tjrq = "";//提交时间
	public String hfnr = "";
	public String hfrq = "";
	public String shzt = "";
	public String email = "";
	public String lxdz = "";//联系地址
	public String gdbz = "";
	
	/**
	 * Resets each field to empty, repeating what the field initializers already set.
	 */
	public GetJzxxListItem(){
		ywid = "";
		xxbt = "";
		xxnr = "";
		lxrxm = "";
		lxrdh = "";
		nsrsbh = "";
		tjrq = "";
		hfnr = "";
		hfrq = "";
		shzt = "";
		email = "";
		lxdz = "";
		gdbz = "";
	}
	
	/**
	 * All thirteen keys are mandatory, including the reply fields hfnr and hfrq, so a record
	 * without a reply must still carry them or construction throws JSONException.
	 */
	public GetJzxxListItem(JSONObject json) throws JSONException {
		ywid = json.getString("ywid");
		xxbt = json.getString("xxbt");
		xxnr = json.getString("xxnr");
		lxrxm = json.getString("lxrxm");
		lxrdh = json.getString("lxrdh");
		nsrsbh = json.getString("nsrsbh");
		tjrq = json.getString("tjrq");
		hfnr = json.getString("hfnr");
		hfrq = json.getString("hfrq");
		shzt = json.getString("shzt");
		email = json.getString("email");
		lxdz = json.getString("lxdz");
		gdbz = json.getString("gdbz");
	}
}
