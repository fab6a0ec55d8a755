/*
 * Holds the user id returned by an ID card check; the JSON constructor requires the yhid key.
 */
package net.sylaria.center.struct;

import org.json.JSONException;
import org.json.JSONObject;

/*身份证验证返回内容key-value对象*/
public class SaveIDCardValidationResObj {

	public	String	yhid;	    //用户id
		
	
	public SaveIDCardValidationResObj(){
		yhid = "";
	}
    
	public SaveIDCardValidationResObj(JSONObject json) throws JSONException{
		yhid = json.getString("yhid");
	}   
    
}
