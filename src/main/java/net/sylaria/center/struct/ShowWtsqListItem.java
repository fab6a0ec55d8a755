/*
 * Holds one delegation list row: the other party's phone and name, the company name, the accepting
 * user's id and a group id.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/** 找税委托项目列表项 */
public class ShowWtsqListItem {
	
	public	String	dhhm;//	对方电话号码	
	public	String	yhmc;//	对方用户名称	
	public	String	nsrmc;//	单位名称	
	public	String	yhid;//	咨询委托被接受人员id	
	public	String	group_id; //	群组id	
	
		
	/** 委托项目列表项 */
	public	ShowWtsqListItem(){
		dhhm = "";
		yhmc = "";
		nsrmc = "";
		yhid = "";
		group_id = "";
	}
	
	/** 委托项目列表项 */
	public	ShowWtsqListItem(JSONObject json) throws JSONException{
		// All five keys are required, so a missing one throws and no partial row is built.
		dhhm = json.getString("dhhm");
		yhmc = json.getString("yhmc");
		nsrmc = json.getString("nsrmc");
		yhid = json.getString("yhid");
		group_id = json.getString("group_id");

	}
	
	
	
}
