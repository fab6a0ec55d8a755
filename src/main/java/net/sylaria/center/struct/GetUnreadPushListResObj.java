/*
 * Reads a paged JSON list of pushes into TBLPushInfos objects. While doing so it hands each one to
 * bInsertDB with the given local database, before adding it to arrayData.
 */
package net.sylaria.center.struct;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetUnreadPushListResObj {
	public	int		iPageSize;
	public	ArrayList<TBLPushInfos> arrayData;
	
	public GetUnreadPushListResObj() {
		this.iPageSize = 0;
		this.arrayData = new  ArrayList<TBLPushInfos>();
	}
	
	public GetUnreadPushListResObj(JSONObject result, SQLiteDatabase dbLocal) throws JSONException {
		
		this.iPageSize = result.getInt("page_size");
		this.arrayData = new  ArrayList<TBLPushInfos>();
		
		JSONArray jArray;
		jArray = result.getJSONArray("list");
		
		for (int i = 0; i < jArray.length(); i++) {
			JSONObject json;
			json = (JSONObject) jArray.get(i);
			
			TBLPushInfos item = new TBLPushInfos(json);
			// Insertion happens for each element inside the loop. If a later element fails to
			// parse, the earlier ones have already been passed to bInsertDB, even though the
			// constructor throws.
			item.bInsertDB(dbLocal);
			
			arrayData.add(item);
		}
		
	}
}
