/*
 * Reads an exam submission response from JSON. rescode is required, and score and content stay ""
 * when absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class ZxdtSubmitExamInfoResObj
{
	public String rescode;
	public String score;
	public String content;
	
	public ZxdtSubmitExamInfoResObj(JSONObject json) throws JSONException
	{
		rescode = "";
		score = "";
		content = "";
		this.rescode = json.getString("rescode");
		if (json.has("score")){
			score = json.getString("score");
		}
		if (json.has("content")){
			content = json.getString("content");
		}
	}

}
