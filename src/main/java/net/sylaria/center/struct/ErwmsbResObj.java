/*
 * Parses a reply whose result code is converted to an int, plus an optional message and content
 * string that stay "" when absent.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 二维码申报接口，返回对象类
 */
public class ErwmsbResObj {
	/**
	 * 远程调用结果码
	 */
    public int rescode = 1;
    
    /**
     * 远程调用提示信息
     */
    public String resmess = "";
    
    public String content = "";
    
    public ErwmsbResObj() {
    	
    }
    
    /**
     * 解析二维码申报返回数据
     * @param result
     */
    public ErwmsbResObj(JSONObject result) throws JSONException {
    	// A missing key throws JSONException and a non-numeric value throws NumberFormatException,
    	// so "0" gives 0 but "ok" aborts construction.
    	rescode = Integer.parseInt(result.getString("rescode"));
    	
    	if (result.has("resmess")) {
    		resmess = result.getString("resmess");
    	}
    	
    	if (result.has("content")) {
    		content = result.getString("content");
    	}
    }
}
