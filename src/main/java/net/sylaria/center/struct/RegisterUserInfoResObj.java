/*
 * Holds a registration reply, which is either a code with content text or the registered user's
 * details read from a nested info object.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/*注册新用户内容返回key-value对象*/
public class RegisterUserInfoResObj {

	public	String	rescode;
	public	String	content;
    
	public	String	yhid;	    //用户id
	public	String	dhhm;	    //电话号码
	public	String	sfzhm;	    //身份证号码
	public	String	yhmc;	    //用户名称
	public	String	email;	    //邮箱
	public	String	sfxx;	    //是否选中
		
	
	public RegisterUserInfoResObj(){
		rescode = "";
		content = "";
		
		yhid = "";
		dhhm = "";
		sfzhm = "";
		yhmc = "";
		email = "";
		sfxx = "2";
	}
    
	public RegisterUserInfoResObj(JSONObject result) throws JSONException{
		rescode = result.getString("rescode");
		// Code 1 carries only content and leaves the user fields null. Any other code reads the
		// info object instead and leaves content null.
		if(rescode.equals("1")){
			content = result.getString("content");
		}else{
			JSONObject info;
			info = result.getJSONObject("info");
			yhid = info.getString("yhid");
			dhhm = info.getString("dhhm");
			sfzhm = info.getString("sfzhm");
			yhmc = info.getString("yhmc");
			email = info.getString("email");
			
			// sfxx is optional: any failure when reading it falls back to 2, the same as the
			// no-arg default.
			try{
				sfxx = info.getString("sfxx");
			}
			catch(Exception ex){
				sfxx = "2";
			}
		}
	}   
}
