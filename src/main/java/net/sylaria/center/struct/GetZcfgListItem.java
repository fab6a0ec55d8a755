/*
 * Holds one row of a policy and regulation list, with all-empty strings by default or the fgid,
 * fgbt and fwrq values from a JSON object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 获取政策法规列表 */
public class GetZcfgListItem {
	
	public	String	strFgId;	//政策法规id
	public	String	strFgBt;	//法规标题
	public	String	strFwrq;	//发文日期(yyyyMMdd)
		
	
	public GetZcfgListItem(){
		 
		strFgId = "";
		strFgBt = "";
		strFwrq = "";
		
	}
	
	/**
	 * Every key is required: a missing one throws JSONException, which also aborts the enclosing
	 * list parse.
	 */
	public GetZcfgListItem(JSONObject json) throws JSONException{
		strFgId = json.getString("fgid");
		strFgBt = json.getString("fgbt");
		strFwrq = json.getString("fwrq");
	}    
	
}
