/*
 * Carries update details read from a JSON reply: name, description, url, date and a force flag.
 * All of these except the force flag can be stored in the "SETTING_Infos" preferences. read
 * reloads them, and when the stored version is not newer than the installed one, it wipes them and
 * saves the empty values back. isValidInfo tells whether both a name and a url are present.
 */
package net.sylaria.center.struct;

import android.content.Context;
import android.content.SharedPreferences;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.UpdateCheck;

import org.json.JSONException;
import org.json.JSONObject;

public class GetVerInfoResObj {
	public String	strVerName;
	public String	strVerDes;
	public String	strVerUrl;
	public String	strVerDate;
	public String	strForce;
	
	public GetVerInfoResObj() {
		strVerName = "";
		strVerDes = "";
		strVerUrl = "";
		strVerDate = "";
		strForce = "";
	}
	
	/**
	 * version, info, url and version_date are required; force is optional.
	 */
	public GetVerInfoResObj(JSONObject result) throws JSONException {
		this.strVerName = result.getString("version");
		this.strVerDes = result.getString("info");
		this.strVerUrl = result.getString("url");
		this.strVerDate = result.getString("version_date");
		// Any exception while reading force, including a missing key, leaves strForce as "".
		try {
			this.strForce = result.getString("force");
		} catch (Exception e) {
			this.strForce = "";
		}
	}
	
	/**
	 * Mode 0 is Context.MODE_PRIVATE. strForce is not written, so read never restores it.
	 */
	public void save(Context context){
		SharedPreferences settings = context.getSharedPreferences("SETTING_Infos", 0);
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("update_vername", this.strVerName);
		editor.putString("update_des", this.strVerDes);
		editor.putString("update_url", this.strVerUrl);
		editor.putString("update_date", this.strVerDate);
		editor.commit();
	}
	
	public void read(Context context){
		SharedPreferences settings = context.getSharedPreferences("SETTING_Infos", 0);
		this.strVerName = settings.getString("update_vername", "");
		this.strVerDes = settings.getString("update_des", "");
		this.strVerUrl = settings.getString("update_url", "");
		this.strVerDate = settings.getString("update_date", "");
		String oldVersion;
		// The installed version name comes from CenterCommon.getAppVersion and is compared against
		// the stored one by UpdateCheck.isNewerVersion.
		oldVersion = CenterCommon.getAppVersion(context);
		// Clear stored update info once the installed version has caught up
		if(this.strVerName!=null && this.strVerName.length()>0 && !UpdateCheck.isNewerVersion(this.strVerName, oldVersion)){
			this.strVerName ="";
			this.strVerUrl = "";
			this.strVerDate = "";
			this.strVerDes = "";
			this.save(context);
		}
	}
	
	/**
	 * Returns true only when strVerName and strVerUrl are both non-null and non-empty; the
	 * description and date are not looked at.
	 */
	public boolean isValidInfo(){
		boolean bIsValid = false;
		
		if(strVerName!=null && strVerName.length()>0 && strVerUrl!=null && strVerUrl.length()>0){
			bIsValid = true;
		}
		return bIsValid;
	}
	
	/**
	 * Copies four fields from verObj; strForce is left unchanged.
	 */
	public void init(GetVerInfoResObj verObj){
		this.strVerName = verObj.strVerName;
		this.strVerDes = verObj.strVerDes;
		this.strVerUrl = verObj.strVerUrl;
		this.strVerDate = verObj.strVerDate;
	}
}
