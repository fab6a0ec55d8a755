/*
 * Flattens a response of units, each with an optional swryList of people, into one list of person
 * items, stamping each item with its unit's swjg_dm, swjg_mc and isleaf.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetSelfAddressSwjgListResObj {
	public ArrayList<GetSelfAddressSwjgListItem> arrayData = null;
	
	public GetSelfAddressSwjgListResObj() {
		arrayData = new ArrayList<GetSelfAddressSwjgListItem>();
	}
	public GetSelfAddressSwjgListResObj(JSONObject result) throws JSONException {
		arrayData = new ArrayList<GetSelfAddressSwjgListItem>();
		JSONArray jjArray = result.getJSONArray("array");
		for (int j = 0; j < jjArray.length(); j++) {
			JSONObject jjson = (JSONObject) jjArray.get(j);
			String swjg_dm = jjson.getString("swjg_dm");
			String swjg_mc = jjson.getString("swjg_mc");
			// All three unit fields are read before the has check, so every unit needs them even
			// when it lists nobody.
			String isleaf = jjson.getString("isleaf");
			
			// A unit without swryList adds nothing: two units, the first with three people and the
			// second without the key, yield three items, all carrying the first unit's code.
			if (jjson.has("swryList")) {
			JSONArray jArray = jjson.getJSONArray("swryList");
			for (int i = 0; i < jArray.length(); i++) {
				JSONObject json = (JSONObject) jArray.get(i);
				GetSelfAddressSwjgListItem item = new GetSelfAddressSwjgListItem(json);
				item.swjg_dm = swjg_dm;
				item.swjg_mc = swjg_mc;
				item.isleaf = isleaf;
				arrayData.add(item);
			}
			}
		}
	}
}
