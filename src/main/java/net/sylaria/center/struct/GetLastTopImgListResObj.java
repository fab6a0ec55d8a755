/*
 * Parses the image list reply into list and then passes each parsed entry, in order, to
 * TblTopimage.bInsertDB with the caller's database.
 */
package net.sylaria.center.struct;

import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetLastTopImgListResObj {
	public List<GetLastTopImgListItem> list = new ArrayList<GetLastTopImgListItem>();
	
	public GetLastTopImgListResObj(){
		
	}
	
	public GetLastTopImgListResObj(JSONObject result,SQLiteDatabase db) throws JSONException{
		JSONArray jArray = result.getJSONArray("list");
		for(int i=0;i<jArray.length();i++){
			JSONObject json = (JSONObject)(jArray.get(i));
			GetLastTopImgListItem item = new GetLastTopImgListItem(json);
			list.add(item);
		}
		// Writing starts only after the whole array has parsed, so a parse failure throws before
		// any insert, and an empty list never touches the database.
		if(list.size()>0){
			saveToDb(db);
		}
	}
	private void saveToDb(SQLiteDatabase db){
		for(GetLastTopImgListItem item:list){
			TblTopimage.bInsertDB(db, item);
		}
	}

}
