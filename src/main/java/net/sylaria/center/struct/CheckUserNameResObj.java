/*
 * Holds the result of a user-name check: the request type taken from the caller's parameters, plus
 * an optional result code, error message and content from the JSON reply.
 */
package net.sylaria.center.struct;

import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 检测用户名，返回的数据对象
 */
public class CheckUserNameResObj {
    public String rescode = "";
    public String errmsg = "";
    public String content = "";
    public String strType = "";
    
    public CheckUserNameResObj() {
    	
    }
    
    public CheckUserNameResObj(JSONObject result, List<BasicNameValuePair> params) throws JSONException {
    	// 先记下来请求的类别
    	this.strType = params.get(3).getValue();
    	
    	if (result.has("rescode")) {
    		rescode = result.getString("rescode");
    	}
    	
    	if (result.has("errmsg")) {
    		errmsg = result.getString("errmsg");
    	}
    	
    	if (result.has("content")) {
    		content = result.getString("content");
    	}
    }
}
