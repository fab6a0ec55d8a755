/*
 * Parses a JSON reply in which only "rescode" is required; the message and the two amount strings
 * fall back to "" and "0" when they cannot be read.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测是否进行零负申报，返回结果对象
 * 
 *
 */
public class CheckXgmqysbResObj {
	public String bqysfwe = "0";
	public String bqyshwlwe = "0";
	/**
	 * 结果远程调用码 
	 */
	public String rescode = "";
	
	/**
	 * 失败原因 提示信息
	 */
	public String mess = "";

	public CheckXgmqysbResObj() {
		
	}
	
	public CheckXgmqysbResObj(JSONObject json) throws JSONException {
		this.rescode = json.getString("rescode");
		// Any exception while reading the field, not only a missing key, is caught and replaced by
		// the default.
		try {
			this.mess = json.getString("mess");
		} catch (Exception e) {
			this.mess = "";
		}
		try {
			this.bqysfwe = json.getString("bqysfwe");
		} catch (Exception e) {
			this.bqysfwe = "0";
		}
		try {
			this.bqyshwlwe = json.getString("bqyshwlwe");
		} catch (Exception e) {
			this.bqyshwlwe = "0";
		}
	}
}
