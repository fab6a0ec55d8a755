/*
 * Holds the content text of a submit reply; the content key is required.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/*注销返回内容key-value对象*/
public class SsywSubmitResObj {

    public	String	content;    //失败则此处有失败原因说明
    
		
	public SsywSubmitResObj(JSONObject result) throws JSONException{
		content = result.getString("content");
	}   
}
