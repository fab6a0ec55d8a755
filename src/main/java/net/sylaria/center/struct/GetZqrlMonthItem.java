/*
 * Holds one entry of a monthly filing calendar: a date string, a description in which each dollar
 * sign becomes a line break, and a type flag that depends on which constructor built it.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 
 *  获取征期日历（月）参数
 *  */

public class GetZqrlMonthItem {
	
	public String strSssq;
	public String strBssxsm;
	public	String	strType;	  //类型：1-通用数据；2-用户自定义数据
	
		
	/**
	 * A general entry carries its own sssq date and is given type 1.
	 */
	public GetZqrlMonthItem(JSONObject json) throws JSONException{
		strType = "1";
		strBssxsm = json.getString("bssxsm");
		strSssq = json.getString("sssq");
		strBssxsm = strBssxsm.replace("$", "\n");
	}
	
	/**
	 * A user entry takes its date from the enclosing record and its text from content, and is
	 * given type 2.
	 */
	public GetZqrlMonthItem(JSONObject json, String sssq) throws JSONException{
		strType = "2";
		strSssq  = sssq;
		strBssxsm = json.getString("content");
		strBssxsm = strBssxsm.replace("$", "\n");
	}
	
	public	GetZqrlMonthItem(){
		strBssxsm = "";
		strSssq = "";
		strType = "1";
	}  
	
	public	boolean isThisDay(int iDay){
		boolean bReturn = false;
		
		if(strSssq==null || strSssq.length()==0)
			return bReturn;
		
		// Only the last two characters are read as the day, so a value ending in 07 matches day 7;
		// a one-character string or a non-digit ending throws.
		String sssq_02d = strSssq.substring(strSssq.length()-2);
		int day = Integer.parseInt(sssq_02d);
		
		if(day==iDay)
			bReturn = true;
		
		return bReturn;
	}
	
}
