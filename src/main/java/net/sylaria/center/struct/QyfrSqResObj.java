/*
 * Holds a reply whose code decides which text is read: code 1 reads resmess, any other code reads
 * content, and the field that is not read stays empty.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class QyfrSqResObj {

	public String strResCode;
	public String strResMess;
	public String strContent;

	public QyfrSqResObj() {
		strResCode = "";
		strResMess = "";
		strContent = "";
	}

	public QyfrSqResObj(JSONObject result) throws JSONException {
		strResCode = result.getString("rescode");
		if (strResCode.equals("1")) {
			strResMess = result.getString("resmess");
			strContent = "";
		} else {
			strContent = result.getString("content");
			strResMess = "";
		}
	}
}
