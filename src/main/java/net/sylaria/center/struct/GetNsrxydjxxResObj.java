/*
 * Collects credit rating entries from the key array, not list, and formats each as a display line
 * through getStringArray.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetNsrxydjxxResObj {
	public ArrayList<GetNsrxydjxxItem> arrayData = new ArrayList<GetNsrxydjxxItem>(); 
	
	public GetNsrxydjxxResObj(JSONObject result) throws JSONException{
		JSONArray jArray = result.getJSONArray("array");
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetNsrxydjxxItem item = new GetNsrxydjxxItem(json);
			arrayData.add(item);
		}
	}
	
	public String[] getStringArray() {
		String[] m = new String[arrayData.size()];
		for(int i=0;i<arrayData.size();i++){
			GetNsrxydjxxItem item = arrayData.get(i);
			// Name on the first line, then year and grade separated by a tab, so X, Y, Z gives
			// "X\nY\tZ"; an empty list yields an empty array.
			m[i] = item.nsrmc+"\n"+item.ssnd+"\t"+item.xydj;
		}
		return m;
	}

}
