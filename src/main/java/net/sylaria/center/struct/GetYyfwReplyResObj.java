/*
 * Holds one reply record of nineteen strings, read from a JSON object in which every key is
 * optional. toUIdata copies the record into a ReservationObjcet.
 */
package net.sylaria.center.struct;

import net.sylaria.nxtax.yyfw.ReservationObjcet;

import org.json.JSONException;
import org.json.JSONObject;

public class GetYyfwReplyResObj {
	/**
	 * nsrsbh 纳税人识别号 yyrq 预约时间 yysxmc 预约事项名称 yysxlx 预约事项代码 yynr 预约内容 swjg_mc
	 * 预约事项所属机关名称 sqrxm 申请人姓名 sqrdh 申请人电话 sqrq 申请时间 yybh 预约编号 yyhf_nr 回复内容 yyhf_hfr
	 * 回复人 yyhf_hfrdh 回复人电话 yyhf_bldz 办理地址 yyhf_blrq 办理日期 yybt 预约标题 hfrq 回复时间
	 * gdbz 更多标志 nsrmc 纳税人名称
	 */
	public String nsrsbh = "";
	public String yyrq = "";
	public String yysxmc = "";
	public String yysxlx = "";
	public String yynr = "";
	public String swjg_mc = "";
	public String sqrxm = "";
	public String sqrdh = "";
	public String sqrq = "";

	public String yybh = "";
	public String yyhf_nr = "";
	public String yyhf_hfr = "";
	public String yyhf_hfrdh = "";
	public String yyhf_bldz = "";
	public String yyhf_blrq = "";
	public String yybt = "";
	public String hfrq = "";
	public String gdbz = "";
	public String nsrmc = "";

	/**
	 * The field initializers already set each field to "". This constructor sets them again, so
	 * both constructors start from empty strings.
	 */
	public GetYyfwReplyResObj() {

		this.nsrsbh = "";
		this.yyrq = "";
		this.yysxmc = "";
		this.yysxlx = "";
		this.yynr = "";
		this.swjg_mc = "";
		this.sqrxm = "";
		this.sqrdh = "";
		this.sqrq = "";

		this.yybh = "";
		this.yyhf_nr = "";
		this.yyhf_hfr = "";
		this.yyhf_hfrdh = "";
		this.yyhf_bldz = "";
		this.yyhf_blrq = "";
		this.yybt = "";
		this.hfrq = "";
		this.gdbz = "";
		this.nsrmc = "";
	}

	/**
	 * Each key is read only when present, so a missing key leaves that field at its ""
	 * initializer, and an empty JSON object yields all nineteen fields as "". Unlike the list
	 * items in this package, this constructor does not fail on missing keys.
	 */
	public GetYyfwReplyResObj(JSONObject json) throws JSONException {
		if (json.has("nsrsbh")) {
			this.nsrsbh = json.getString("nsrsbh");
		}

		if (json.has("yyrq")) {
			this.yyrq = json.getString("yyrq");
		}

		if (json.has("yysxmc")) {
			this.yysxmc = json.getString("yysxmc");
		}

		if (json.has("yysxlx")) {
			this.yysxlx = json.getString("yysxlx");
		}

		if (json.has("yynr")) {
			this.yynr = json.getString("yynr");
		}

		if (json.has("swjg_mc")) {
			this.swjg_mc = json.getString("swjg_mc");
		}

		if (json.has("sqrxm")) {
			this.sqrxm = json.getString("sqrxm");
		}

		if (json.has("sqrdh")) {
			this.sqrdh = json.getString("sqrdh");
		}

		if (json.has("sqrq")) {
			this.sqrq = json.getString("sqrq");
		}

		if (json.has("yybh")) {
			this.yybh = json.getString("yybh");
		}

		if (json.has("yyhf_nr")) {
			this.yyhf_nr = json.getString("yyhf_nr");
		}

		if (json.has("yyhf_hfr")) {
			this.yyhf_hfr = json.getString("yyhf_hfr");
		}

		if (json.has("yyhf_hfrdh")) {
			this.yyhf_hfrdh = json.getString("yyhf_hfrdh");
		}

		if (json.has("yyhf_bldz")) {
			this.yyhf_bldz = json.getString("yyhf_bldz");
		}

		if (json.has("yyhf_blrq")) {
			this.yyhf_blrq = json.getString("yyhf_blrq");
		}

		if (json.has("yybt")) {
			this.yybt = json.getString("yybt");
		}

		if (json.has("hfrq")) {
			this.hfrq = json.getString("hfrq");
		}

		if (json.has("gdbz")) {
			this.gdbz = json.getString("gdbz");
		}

		if (json.has("nsrmc")) {
			this.nsrmc = json.getString("nsrmc");
		}
	}

	/**
	 * Builds a new ReservationObjcet on each call and copies all nineteen fields into it. Several
	 * setters are named unlike their fields, such as yyrq into setYysj and swjg_mc into setFjmc,
	 * so match fields to setters by this method rather than by name.
	 */
	public ReservationObjcet toUIdata() {
		ReservationObjcet obj = new ReservationObjcet();

		/**
		 * 纳税人税号
		 */
		obj.setNsrsbh(this.nsrsbh);
		/**
		 * 预约日期
		 */
		obj.setYysj(this.yyrq);
		/**
		 * 预约事项名称
		 */
		obj.setSssxmc(this.yysxmc);
		/**
		 * 预约事项代码
		 */
		obj.setSssxdm(this.yysxlx);
		/**
		 * 预约内容
		 */
		obj.setYysxnr(this.yynr);
		/**
		 * 所属机关名称
		 */
		obj.setFjmc(this.swjg_mc);
		/**
		 * 申请人
		 */
		obj.setSqr(this.sqrxm);
		/**
		 * 申请人电话
		 */
		obj.setSqrdh(this.sqrdh);
		/**
		 * 申请日期
		 */
		obj.setSqrq(this.sqrq);

		obj.setYybh(this.yybh);
		/**
		 * 回复内容
		 */
		obj.setHfyj(this.yyhf_nr);
		/**
		 * 回复人
		 */
		obj.setHfr(this.yyhf_hfr);
		/**
		 * 回复人电话
		 */
		obj.setHfrdh(this.yyhf_hfrdh);
		// yyhf_bldz and yyhf_blrq go to setYddz and setYdsj, not to setters named after them.
		obj.setYddz(this.yyhf_bldz);
		obj.setYdsj(this.yyhf_blrq);
		/**
		 * 预约标题
		 */
		obj.setYybt(this.yybt);
		/**
		 * 回复日期
		 */
		obj.setHfrq(this.hfrq);

		// gdbz and nsrmc are copied as they are, like the rest; no field is converted or checked
		// here.
		obj.setGdbz(this.gdbz);
		obj.setNsrmc(this.nsrmc);

		return obj;
	}
}
