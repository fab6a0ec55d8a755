/*
 * Reads a detail reply: rescode "1" keeps only resmess, any other code keeps only content, and the
 * other of the two is set to "".
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTzggDetailResObj {
	public String	strResCode;
	public String	strResMess;
	
	public String	strContent;
	
	public GetTzggDetailResObj() {
		this.strResCode = "";
		this.strResMess = "";
		
		this.strContent = "";
	}
	public GetTzggDetailResObj(JSONObject result) throws JSONException {
		
		// rescode must be present. The test is an exact string match, so "01" takes the content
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
