/*
 * Reads five invoice fields from a reply object and formats them as labelled display lines through
 * getStringArray.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFpxxResObj {
	public String kjfmc = "";//开票方名称
	public String fpdm = "";//发票代码
	public String fphm = "";//发票号码
	public String fpje = "";//开票金额
	public String kjrq = "";//开票日期
	
	public GetFpxxResObj(){
		
	}
	
	/**
	 * All five keys are required; any missing one throws JSONException.
	 */
	public GetFpxxResObj(JSONObject result) throws JSONException {
		kjfmc = result.getString("kjfmc");
		fpdm = result.getString("fpdm");
		fphm = result.getString("fphm");
		fpje = result.getString("fpje");
		kjrq = result.getString("kjrq");
	}
	
	/**
	 * Returns a new five-element array whose order differs from the field order: code, number,
	 * issuer name, amount, date.
	 */
	public String[] getStringArray() {
		String[] m = new String[]{
				"发票代码："+fpdm,
				"发票号码："+fphm,
				"开票方名称："+kjfmc,
				"开具金额："+fpje,
				"开具日期："+kjrq,
		};
		return m;
	}
}
