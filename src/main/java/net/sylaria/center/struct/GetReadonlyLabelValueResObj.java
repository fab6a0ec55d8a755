/*
 * Decodes a list of label id and value pairs from a response and keeps the three request values
 * that produced it, so getKey can file the result in a cache under the same request.
 */
package net.sylaria.center.struct;

import java.util.LinkedList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetReadonlyLabelValueResObj {
	public List<LabelSimpleInfo> list = new LinkedList<LabelSimpleInfo>();
	public String req_ywid = "";
	public String req_label_id = "";
    public String req_label_value = "";
    
    public GetReadonlyLabelValueResObj() {}
    /**
     * Each element of result's list array must be an object with label_id and label_value, or the
     * constructor throws; an empty array gives an empty list.
     */
    public GetReadonlyLabelValueResObj(JSONObject result, List<BasicNameValuePair> params) throws JSONException {
    	// 第4个之后为请求参数
	    if (params != null && params.size() >= 6) {
	    	this.req_ywid = params.get(3).getValue();
	    	this.req_label_id = params.get(4).getValue();
	    	this.req_label_value = params.get(5).getValue();
	    }
	    JSONArray jsonArray = result.getJSONArray("list");
	    for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject data = (JSONObject) jsonArray.get(i);
			LabelSimpleInfo subdata = new LabelSimpleInfo();
			subdata.label_id = data.getString("label_id");
			subdata.label_value = data.getString("label_value");
			list.add(subdata);
		}
    }

    /**
     * Joins the three request values with commas, e.g. ywid Y1, label L2 and value V3 give
     * Y1,L2,V3; when params was null or short the key is just two commas.
     */
    public String getKey()
    {
    	return req_ywid + ',' + req_label_id + ',' + req_label_value;
    }
}
