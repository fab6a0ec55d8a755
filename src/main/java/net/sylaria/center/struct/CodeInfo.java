/*
 * Pairs a code value with its name, read from the required "codevalue" and "codename" keys of a
 * JSON object, with surrounding whitespace removed.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CodeInfo－单级代码信息。包括代码值和代码名称
 */
public class CodeInfo {
	public String strCodeValue = "";
	public String strCodeName = "";
	
	public CodeInfo() {
		strCodeValue = "";
		strCodeName = "";
	}
	
	/**
	 * 创建单级代码信息。包括代码值和代码名称
	 * @param json
	 * @throws JSONException
	 */
	public CodeInfo(JSONObject json) throws JSONException {
		strCodeValue = json.getString("codevalue");
		strCodeName = json.getString("codename");
		
		// Because of trimming, " 01 " is stored as "01".
		strCodeValue = strCodeValue.trim();
		strCodeName = strCodeName.trim();
	}
}
