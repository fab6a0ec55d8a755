/*
 * Copies a parsed JSON reply into public fields; rescode must be present, since getString throws
 * JSONException when it is missing, while content is optional.
 */
package net.sylaria.center.struct;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitYyxxResObj
{
	public String rescode="";
	public String content="";
	public HashMap<String, String> info=new HashMap<String, String>();
	
	public SubmitYyxxResObj(JSONObject result)throws JSONException
	{
		this.rescode=result.getString("rescode");
		if(result.has("content"))
			this.content=result.getString("content");
		
		// When info exists, both keys are always put, with an empty string for an absent key;
		// without info the map stays empty.
		if (result.has("info"))
		{
			JSONObject json_info=result.getJSONObject("info");
			if (json_info.has("yyjhjhm"))
				this.info.put("yyjhjhm", json_info.getString("yyjhjhm"));
			else
				this.info.put("yyjhjhm", "");
			if (json_info.has("yyjhjewm64"))
				this.info.put("yyjhjewm64", json_info.getString("yyjhjewm64"));
			else
				this.info.put("yyjhjewm64", "");
		}
	}
}
