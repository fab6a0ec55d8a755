/*
 * Groups code entries by type: each object in the incoming array supplies a codetype and a
 * codelist array, whose objects become CodeInfo entries stored together in mapData.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCodeListResObj {
	public HashMap<String,ArrayList<CodeInfo>> mapData = null;
	
	public GetCodeListResObj(){
		mapData = new HashMap<String,ArrayList<CodeInfo>>();
	}
	
	public GetCodeListResObj(JSONArray result) throws JSONException {
		mapData = new HashMap<String,ArrayList<CodeInfo>>();
		for(int i=0;i<result.length();i++){
			JSONObject json = (JSONObject)(result.get(i));
			String strCodeType = json.getString("codetype");
			JSONArray jArray = json.getJSONArray("codelist");
			ArrayList<CodeInfo> arrayInfo = new ArrayList<CodeInfo>();
			for(int j=0;j<jArray.length();j++){
				JSONObject jsonSub = jArray.getJSONObject(j);
				CodeInfo info = new CodeInfo(jsonSub);
				arrayInfo.add(info);
			}
			// A repeated codetype replaces the earlier list: if type A first has 3 codes and later
			// 2, A ends up mapped to the 2.
			mapData.put(strCodeType, arrayInfo);
		}
	}
}
