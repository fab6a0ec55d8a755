/*
 * Reads a detail reply by rescode: "1" keeps resmess and empties content, and any other code keeps
 * content and empties resmess.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetZcfgDetailResObj {
	public String	strResCode;
	public String	strResMess;
	
	public String	strContent;
	
	public GetZcfgDetailResObj() {
		this.strResCode = "";
		this.strResMess = "";
		
		this.strContent = "";
	}
	public GetZcfgDetailResObj(JSONObject result) throws JSONException {
		
		// rescode must be present. The check is an exact string match, so "01" takes the content
		// branch.
		this.strResCode = result.getString("rescode");
		if(this.strResCode.equals("1")){
			
			this.strResMess = result.getString("resmess");
			this.strContent = "";
			
		}else{
			
			this.strContent = result.getString("content");
			this.strResMess = "";
		}
	}
}
