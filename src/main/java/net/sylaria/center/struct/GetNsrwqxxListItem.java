/*
 * One taxpayer complaint record with reply, status and contact fields, either empty or copied from
 * a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrwqxxListItem {
    /**
     * Each field name matches the JSON key read for it in the constructor below.
     */
    public String wqid="";
    public String wqbt="";
    public String wqnr="";
    public String wqrxm="";
    public String wqrlxfs="";
    public String nsrsbh="";  //纳税人识别号
    public String tjrq="";  //提交日期
    public String hfnr="";  //回复内容
    public String hfrq="";  //回复日期
    public String shzt="";
    public String email="";  //邮箱
    public String lxdz="";  //联系地址
    public String tslx="";
    public String gdbz="";

    /**
     * Repeats the empty defaults the field initializers already give.
     */
    public GetNsrwqxxListItem(){
    	wqid="";
    	wqbt="";
    	wqnr="";
    	wqrxm="";
    	wqrlxfs="";
    	nsrsbh="";
    	tjrq="";
    	hfnr="";
    	hfrq="";
    	shzt="";
    	email="";
    	lxdz="";
    	tslx="";
    	gdbz="";
    }
    
    /**
     * Each of the fourteen keys is read unconditionally, so a record lacking any one, even an
     * unanswered one without hfnr, throws JSONException.
     */
    public GetNsrwqxxListItem(JSONObject json) throws JSONException {
    	wqid = json.getString("wqid");
    	wqbt = json.getString("wqbt");
    	wqnr = json.getString("wqnr");
    	wqrxm = json.getString("wqrxm");
    	wqrlxfs = json.getString("wqrlxfs");
    	nsrsbh = json.getString("nsrsbh");
    	tjrq = json.getString("tjrq");
    	hfnr = json.getString("hfnr");
    	hfrq = json.getString("hfrq");
    	shzt = json.getString("shzt");
    	email = json.getString("email");
    	lxdz = json.getString("lxdz");
    	tslx = json.getString("tslx");
    	gdbz = json.getString("gdbz");
    }
}
