/*
 * Parses a class-detail reply in which "rescode", "resmess" and "content" are all required; a
 * missing key throws JSONException, while the no-argument form leaves all three as "".
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求预约课程详情，返回的对象类
 */
public class GetClassDetailResObj {
    public String rescode = "";
    public String resmess = "";
    public String content = "";
    
    public GetClassDetailResObj() {
    	
    }
    
    /**
     * 解析课程详情信息的返回数据
     * @param result
     * @throws JSONException 
     */
    public GetClassDetailResObj(JSONObject result) throws JSONException {
    	this.rescode = result.getString("rescode");
    	this.resmess = result.getString("resmess");
    	this.content = result.getString("content");
    }
}
