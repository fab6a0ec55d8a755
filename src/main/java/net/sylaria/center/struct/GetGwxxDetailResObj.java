/*
 * Parses a document detail reply whose rescode selects the branch: failure keeps only the message,
 * success keeps the content and any attachment strings in arrayFj.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetGwxxDetailResObj {
	public String strResCode = "";//1:失败，0：成功
	public String strResMess = "";
	public String strContent = "";
	public ArrayList<String> arrayFj = null;
	
	public GetGwxxDetailResObj(){
		strResCode = "";
		strResMess = "";
		strContent = "";
		arrayFj = new ArrayList<String>();
	}
	
	public GetGwxxDetailResObj(JSONObject result) throws JSONException {
		strResCode = result.getString("rescode");
		arrayFj = new ArrayList<String>();
		// Only "1" counts as failure; any other code, including an empty one, is read as success
		// and then requires content.
		if (strResCode.equals("1")) {//失败
			strResMess = result.getString("resmess");
			strContent = "";
		}else {//成功
			strContent = result.getString("content");
			strResMess = "";
			// fjList is optional; without it arrayFj stays an empty list rather than null.
			if(result.has("fjList")){
				JSONArray jsonArray = result.getJSONArray("fjList");
				for(int i=0;i<jsonArray.length();i++){
					arrayFj.add(jsonArray.getString(i));
				}
			}
		}
	}

}
