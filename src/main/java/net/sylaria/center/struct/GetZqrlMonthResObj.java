/*
 * Parses a monthly calendar reply into the period bounds, a description with dollar signs turned
 * into line breaks, and one merged list of GetZqrlMonthItem entries. Every general entry from list
 * is added first with type 1, followed by every user entry from userlist with type 2, so a caller
 * filtering by day sees both kinds in that order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 *  获取征期日历（月）参数
 *  */

public class GetZqrlMonthResObj {
	
	public String strZqrqQ;
	public String strZqrqZ;
	public String strBssxsm;
	
	public String	gszqrqq;	//格式yyyy-mm-dd
	public String 	gszqrqz;	//格式yyyy-mm-dd
	
	public	ArrayList<GetZqrlMonthItem>	arrayData;	
		
	
	public GetZqrlMonthResObj(JSONObject result) throws JSONException{
		strZqrqQ = result.getString("dszqrqq");
		strZqrqZ = result.getString("dszqrqz");
		strBssxsm = result.getString("bssxsm");
		strBssxsm = strBssxsm.replace("$", "\n");
		
		gszqrqq = result.getString("gszqrqq");
		gszqrqz = result.getString("gszqrqz");

		arrayData = new	ArrayList<GetZqrlMonthItem>();
		GetZqrlMonthItem itemData;
 
		JSONArray jArray = result.getJSONArray("list");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json = (JSONObject) jArray.get(i);
			itemData = new GetZqrlMonthItem(json);
			arrayData.add(itemData);
			
		}
		
		// Each userlist record holds one sssq date and a bssxsm array, and every element of that
		// array becomes its own item stamped with that shared date.
		jArray = result.getJSONArray("userlist");
		for(int i = 0; i < jArray.length(); i++){
			JSONObject json = (JSONObject)jArray.get(i);
			String strRq = json.getString("sssq");
			JSONArray jArraySub = json.getJSONArray("bssxsm");
			for(int j = 0; j < jArraySub.length(); j++){
				// json is reassigned to the inner element here; strRq was already read, so the
				// outer record is not needed again in this pass.
				json = (JSONObject)jArraySub.get(j);
				itemData = new GetZqrlMonthItem(json,strRq);
				arrayData.add(itemData);
			}
		}
		
	}    
}
