/*
 * Holds rescode and content from a JSON reply; rescode is required, while any failure reading
 * content leaves it as an empty string.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class SwryUserBindingResObj
{
	public String rescode="";
	public String content="";
	
	public SwryUserBindingResObj()
	{
		this.content="";
		this.rescode="";
	}
	
	public SwryUserBindingResObj(JSONObject result) throws JSONException 
	{
		rescode=result.getString("rescode");
		try
		{
			content=result.getString("content");
		}
		catch (Exception e)
		{
			content="";
		}
	}
}
