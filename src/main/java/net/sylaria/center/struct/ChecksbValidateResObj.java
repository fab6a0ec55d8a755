/*
 * Parses a report-validation reply into several parts. These are a required result code, an
 * optional ywid, a list of failure messages, and an optional "initData" object whose keys
 * overwrite field defaults one by one. Fields whose keys are absent keep their initial values, so
 * every string field is readable without null checks. getFailInfo turns the failure list into
 * newline-separated text.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 校验报表时，返回的数据对象
 */
public class ChecksbValidateResObj {
	/**
	 * The JSON constructor always overwrites this, so "1" remains only on objects made with the
	 * no-argument constructor.
	 */
	public String rescode = "1";
	public String ywid = "";
	public String nsrsbh = "";
	public String nsrmc = "";
	public String skssqq = "";
	public String skssqz = "";
	public String sbblxdm = "";
	
	/**
	 * These four amount fields stay "0" unless initData supplies the matching key.
	 */
	public String swjgdkdzzszyfpbhsxse_1 = "0";
	
	public String swjgdkdzzszyfpbhsxse1_1 = "0";
	
	public String swjgdkdzzszyfpbhsxse_3 = "0";
	
	public String swjgdkdzzszyfpbhsxse1_3 = "0";
	
	/**
	 * 期初余额
	 */
	public String qcye = "0";
	
	/**
	 * 期初余额_5
	 */
	public String qcye5 = "0";
	
	public String zzsqzd = "0";
	
	public String djzclxDm = "";
	
	/**
	 * 期初余额_1
	 */
	public String qcye_1 = "0";
	
	/**
	 * 期初余额_2
	 */
	public String qcye_2 = "0";
	
	public String mbksehj = "0";
	
	/**
	 * 申报提醒
	 */
	public String sbtx = "申报提醒";
	
	/**
	 * 填表说明
	 */
	public String tbsm = "填表说明";
	
	/**
	 * 本年累计利润总额
	 */
	public String lrzeLj = "0";
	
	/**
	 * 应税货物零负申报标志
	 */
	public String yshwlwBz = "Y";
	
	/**
	 * 应税服务零负申报标志
	 */
	public String ysfwBz = "Y";
	
	/**
	 * 平台发票数据库开票金额
	 */
	public String ptfpsjkpje = "0";
	
	/**
	 * 增票录入金额
	 */
	public String zpje = "0";
	
	/**
	 * 普票录入金额
	 */
	public String ppje = "0";
	
	/**
	 * 失败列表
	 */
	public ArrayList<String> failList;
	
	/**
	 * Creates only the empty failList; every other field keeps its declared default.
	 */
	public ChecksbValidateResObj() {
		failList = new ArrayList<String>();
	}
	
	public ChecksbValidateResObj(JSONObject json) throws JSONException {
		failList = new ArrayList<String>();
		
		// "rescode" is required, so a reply without it throws JSONException before ywid, failList
		// or initData are read.
		this.rescode = json.getString("rescode");
		
		if (json.has("ywid")) {
			this.ywid = json.getString("ywid");
		}
		
		if (json.has("failList")) {
			JSONArray jArray = json.getJSONArray("failList");
			for (int i=0; i<jArray.length(); i++) {
				// Each failList entry must be a JSON object with a "content" key, or the cast or
				// getString fails and the whole construction aborts.
				JSONObject j = (JSONObject)jArray.get(i);
				this.failList.add(j.getString("content"));
			}
		}
		
		if (json.has("initData")) {
			JSONObject init = json.getJSONObject("initData");
			// From here, each key present in initData overwrites its field even with an empty
			// string, so a present but empty "nsrmc" leaves nsrmc as "".
			if (init.has("nsrsbh")) {
				nsrsbh = init.getString("nsrsbh");
			}
			if (init.has("nsrmc")) {
				nsrmc = init.getString("nsrmc");
			}
			if (init.has("skssqq")) {
				skssqq = init.getString("skssqq");
			}
			if (init.has("skssqz")) {
				skssqz = init.getString("skssqz");
			}
			if (init.has("sbblxdm")) {
				sbblxdm = init.getString("sbblxdm");
			}
			if (init.has("swjgdkdzzszyfpbhsxse_1")) {
				this.swjgdkdzzszyfpbhsxse_1 = init.getString("swjgdkdzzszyfpbhsxse_1");
			}
			if (init.has("swjgdkdzzszyfpbhsxse1_1")) {
				this.swjgdkdzzszyfpbhsxse1_1 = init.getString("swjgdkdzzszyfpbhsxse1_1");
			}
			if (init.has("swjgdkdzzszyfpbhsxse_3")) {
				this.swjgdkdzzszyfpbhsxse_3 = init.getString("swjgdkdzzszyfpbhsxse_3");
			}
			if (init.has("swjgdkdzzszyfpbhsxse1_3")) {
				this.swjgdkdzzszyfpbhsxse1_3 = init.getString("swjgdkdzzszyfpbhsxse1_3");
			}
			if (init.has("qcye")) {
				this.qcye = init.getString("qcye");
			}
			if (init.has("qcye5")) {
				this.qcye5 = init.getString("qcye5");
			}
			if (init.has("zzsqzd")) {
				this.zzsqzd = init.getString("zzsqzd");
			}
			if (init.has("djzclxDm")) {
				this.djzclxDm = init.getString("djzclxDm");
			}
			if (init.has("qcye_1")) {
				this.qcye_1 = init.getString("qcye_1");
			}
			if (init.has("qcye_2")) {
				this.qcye_2 = init.getString("qcye_2");
			}
			if (init.has("mbksehj")) {
				this.mbksehj = init.getString("mbksehj");
			}
			if (init.has("sbtx")) {
				this.sbtx = init.getString("sbtx");
			}
			if (init.has("tbsm")) {
				this.tbsm = init.getString("tbsm");
			}
			// 以下各项只有非空时才覆盖默认值
			if (init.has("lrzeLj")) {
				// Unlike the keys above, an empty value here keeps the default, so an empty
				// "lrzeLj" stays "0" and an empty "yshwlwBz" stays "Y".
				if (init.getString("lrzeLj") != null && init.getString("lrzeLj").length() > 0) {
					this.lrzeLj = init.getString("lrzeLj");
				}
			}
			if (init.has("yshwlwBz")) {
				if (init.getString("yshwlwBz") != null && init.getString("yshwlwBz").length() > 0) {
					this.yshwlwBz = init.getString("yshwlwBz");
				}
			}
			if (init.has("ysfwBz")) {
				if (init.getString("ysfwBz") != null && init.getString("ysfwBz").length() > 0) {
					this.ysfwBz = init.getString("ysfwBz");
				}
			}
			if (init.has("ptfpsjkpje")) {
				if (init.getString("ptfpsjkpje") != null && init.getString("ptfpsjkpje").length() > 0) {
					this.ptfpsjkpje = init.getString("ptfpsjkpje");
				}
			}
			if (init.has("zpje")) {
				if (init.getString("zpje") != null && init.getString("zpje").length() > 0) {
					this.zpje = init.getString("zpje");
				}
			}
			if (init.has("ppje")) {
				if (init.getString("ppje") != null && init.getString("ppje").length() > 0) {
					this.ppje = init.getString("ppje");
				}
			}
		}
	}
	
	public String getFailInfo() {
		String strInfo = "";
		// Each message is followed by a newline, and an empty list gives "".
		for (int i = 0; i < this.failList.size(); ++i) {
			strInfo += this.failList.get(i) + "\n";
		}
		return strInfo;
	}
}
