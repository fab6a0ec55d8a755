/*
 * Splits a JSON result into two lists of GetUserNsrxxListItem, dsList and gsList. Each is filled
 * from the array under the key of the same name and kept in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUserNsrxxResObj {
	public	ArrayList<GetUserNsrxxListItem> dsList;
	public	ArrayList<GetUserNsrxxListItem> gsList;
	
	public GetUserNsrxxResObj() {
		this.dsList = new  ArrayList<GetUserNsrxxListItem>();
		this.gsList = new  ArrayList<GetUserNsrxxListItem>();
	}
	
	/**
	 * Both arrays are required and are parsed one after the other into the same item type. dsList
	 * is read first, so an error in gsList still throws after dsList is filled, and the caller
	 * gets no object.
	 */
	public GetUserNsrxxResObj(JSONObject result) throws JSONException {
		JSONArray jArray;

		dsList = new  ArrayList<GetUserNsrxxListItem>();
		gsList = new  ArrayList<GetUserNsrxxListItem>();
		jArray = result.getJSONArray("dsList");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			GetUserNsrxxListItem item = new GetUserNsrxxListItem(json);
			dsList.add(item);
		}
		jArray = result.getJSONArray("gsList");
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			GetUserNsrxxListItem item = new GetUserNsrxxListItem(json);
			gsList.add(item);
		}
	}
	
}
