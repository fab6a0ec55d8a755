/*
 * Holds a binding removal reply: a required code plus content and message texts.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/*取消绑定返回key-value对象*/
public class RemoveBindingResObj {
	
	public String rescode;
    public String content;
    public String resmess;
    

    public RemoveBindingResObj(){
    	rescode = "";
    	content = "";
    	resmess = "";
    }
    
    public RemoveBindingResObj(JSONObject result) throws JSONException{
    	rescode = result.getString("rescode");
    	// Both texts are preset to empty, so a missing key leaves an empty string rather than
    	// null.
    	content = "";
    	resmess = "";

    	if(result.has("content"))
    		content = result.getString("content");

    	if(result.has("resmess"))
    		resmess = result.getString("resmess");
    	
    }
}
