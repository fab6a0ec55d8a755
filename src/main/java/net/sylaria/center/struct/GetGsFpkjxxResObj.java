/*
 * Holds invoice details that arrive either as separate fields or as one preformatted content
 * string, and getStringArray turns whichever is present into display lines, preferring content.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetGsFpkjxxResObj {
	public String fpdm = ""; //发票代码 
	public String fphm = "";//发票号码
	public String fpzlmc = ""; //发票种类名称
	public String kjrq = "";//开具日期
	public String kpje = ""; //开票金额
	public String swjgmc = ""; //简化税务机关名称（开票方）
	public String spfmc = ""; //受票方名称
	public String content = "";
	
	public GetGsFpkjxxResObj(JSONObject json) throws JSONException{
		// fpdm gates the whole block: when it is present the other five fields must be too, while
		// spfmc stays optional and keeps its empty default.
		if(json.has("fpdm")){
			fpdm = json.getString("fpdm");
			fphm = json.getString("fphm");
			fpzlmc = json.getString("fpzlmc");
			kjrq = json.getString("kjrq");
			kpje = json.getString("kpje");
			swjgmc = json.getString("swjgmc");
			if(json.has("spfmc")){
				spfmc = json.getString("spfmc");
			}
		}
		if(json.has("content")){
			content = json.getString("content");
		}
		
	}
	
	public String[] getStringArray(){
		String[] m;
		if(content!=null && content.length()>0){
			// Splits on a literal dollar sign, so "a$b$c" gives three lines; trailing empty pieces
			// are dropped, so "a$b$" gives two.
			m = content.split("\\$");
		}else{
			m = new String[]{
					"发票代码："+fpdm,
					"发票号码："+fphm,
					"发票种类："+fpzlmc,
					"开票方："+swjgmc,
					"收票方："+spfmc,
					"开具金额："+kpje,
					"开具日期："+kjrq,
			};
		}
		return m;
	}
}
