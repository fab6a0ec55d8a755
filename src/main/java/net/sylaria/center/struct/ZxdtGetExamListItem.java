/*
 * Reads one exam question from JSON. All five scalar fields and the exam_option array are
 * required, so a missing key throws JSONException. Each option becomes a map with keys "option_id"
 * and "option_content", in array order.
 */
package net.sylaria.center.struct;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ZxdtGetExamListItem {
	public String exam_id;
	public String exam_type;
	public String exam_content;
	public String exam_score;
	public String max_selection;
	public ArrayList<HashMap<String,String>> exam_option;
	
	public ZxdtGetExamListItem(JSONObject json) throws JSONException{
		exam_id = "";
		exam_type = "";
		exam_content = "";
		exam_score = "";
		max_selection = "";
		exam_option = new ArrayList<HashMap<String,String>>();
		
		this.exam_id = json.getString("exam_id");
		this.exam_type = json.getString("exam_type");
		this.exam_content = json.getString("exam_content");
		this.exam_score = json.getString("exam_score");
		this.max_selection = json.getString("max_selection");
		JSONArray jArray = json.getJSONArray("exam_option");
		for (int i=0;i<jArray.length();++i)
		{
			// The cast throws ClassCastException if an array element is not a JSON object.
			JSONObject jsoni = (JSONObject) jArray.get(i);
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("option_id", jsoni.getString("option_id"));
			map.put("option_content", jsoni.getString("option_content"));
			exam_option.add(map);
		}
	}
}
