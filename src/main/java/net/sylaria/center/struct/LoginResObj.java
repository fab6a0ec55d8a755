/*
 * Parses a login reply into a list of LoginListItem accounts, one per element of its array key, in
 * order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*用户登录--用户列表和双定*/
public class LoginResObj {

	public	ArrayList<LoginListItem>	arrayData;	
	
	
	public LoginResObj(){
		 
		arrayData = new ArrayList<LoginListItem>();
		
	}
    
	public LoginResObj(JSONObject result) throws JSONException{
		arrayData = new ArrayList<LoginListItem>();
		LoginListItem itemData;
		// An empty array gives an empty list. A missing key throws, and so does any account that
		// lacks one of its fields.
		JSONArray jArray = result.getJSONArray("array");

		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json = (JSONObject) jArray.get(i);
			itemData = new LoginListItem(json);
			arrayData.add(itemData);
		}
	}
}
