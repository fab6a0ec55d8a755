/*
 * Central Application object for the tax client: it builds web-service requests, receives their
 * replies, turns each reply into a typed result object and hands that to registered listeners on
 * the main thread. The b-prefixed request methods put their arguments into a JSON array, add
 * interfacename, methodname and parameter pairs, and post them through httpService under a numeric
 * transaction code; that code is the only link between a request and its reply.
 * onGetResponseFromServer checks rescode, lets processResponse choose the result class by
 * transaction code, and sends a map to mainHandler, whose processCallBack passes it on to
 * arrayServerLsner. onCreate must run first: it sets the singleton, the database adapter and the
 * main handler, and starts the assist thread that creates httpService and assistHandler, through
 * which push tag and alias work is routed. Shared state also includes cached preferences, the
 * current user, the binding lists and the push-list guard flag.
 */
package net.sylaria.center;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.UmengRegistrar;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import net.sylaria.center.struct.ApplyUserAuthorizeResObj;
import net.sylaria.center.struct.CancelYyjhxxResObj;
import net.sylaria.center.struct.CheckNsrssywResObj;
import net.sylaria.center.struct.CheckUserNameResObj;
import net.sylaria.center.struct.CheckXgmqysbResObj;
import net.sylaria.center.struct.ChecksbValidateResObj;
import net.sylaria.center.struct.ErwmsbResObj;
import net.sylaria.center.struct.FindPasswdResObj;
import net.sylaria.center.struct.GetAuthorizeUserInfoResObj;
import net.sylaria.center.struct.GetBsdtListResObj;
import net.sylaria.center.struct.GetBsfwtListResObj;
import net.sylaria.center.struct.GetBsfwtYwxxListResObj;
import net.sylaria.center.struct.GetBsznDetailResObj;
import net.sylaria.center.struct.GetBszndlListResObj;
import net.sylaria.center.struct.GetBsznswjgListResObj;
import net.sylaria.center.struct.GetBsznwzListResObj;
import net.sylaria.center.struct.GetCascadeSelInfoResObj;
import net.sylaria.center.struct.GetChildrenAddressSwjgListResObj;
import net.sylaria.center.struct.GetClassDetailResObj;
import net.sylaria.center.struct.GetClassListResObj;
import net.sylaria.center.struct.GetCodeListResObj;
import net.sylaria.center.struct.GetCommonIdentifierResObj;
import net.sylaria.center.struct.GetFpxxResObj;
import net.sylaria.center.struct.GetGsFpkjxxResObj;
import net.sylaria.center.struct.GetGwxxDetailResObj;
import net.sylaria.center.struct.GetGwxxListResObj;
import net.sylaria.center.struct.GetJzxxListResObj;
import net.sylaria.center.struct.GetLastTopImgListResObj;
import net.sylaria.center.struct.GetMyScoreResObj;
import net.sylaria.center.struct.GetMyYyfwReplyResObj;
import net.sylaria.center.struct.GetNsrwqxxListResObj;
import net.sylaria.center.struct.GetNsrxxIdentifierResObj;
import net.sylaria.center.struct.GetNsrxxVideoResObj;
import net.sylaria.center.struct.GetNsrxydjxxResObj;
import net.sylaria.center.struct.GetNszxGkXxListResObj;
import net.sylaria.center.struct.GetNszxQuessDetailResObj;
import net.sylaria.center.struct.GetNszxQussListResObj;
import net.sylaria.center.struct.GetNszxgkxxDetailResObj;
import net.sylaria.center.struct.GetReadonlyLabelValueResObj;
import net.sylaria.center.struct.GetRegisterUserIdentifierResObj;
import net.sylaria.center.struct.GetRyAddressBookListResObj;
import net.sylaria.center.struct.GetSbbResObj;
import net.sylaria.center.struct.GetSbbdlResObj;
import net.sylaria.center.struct.GetSbbxlResObj;
import net.sylaria.center.struct.GetSelfAddressSwjgListResObj;
import net.sylaria.center.struct.GetSjswjgListResObj;
import net.sylaria.center.struct.GetSscxListResObj;
import net.sylaria.center.struct.GetSscxlxListResObj;
import net.sylaria.center.struct.GetSsywDefineInfoResObj;
import net.sylaria.center.struct.GetSwjgAddressBookListResObj;
import net.sylaria.center.struct.GetSwryBindingIdentifierResObj;
import net.sylaria.center.struct.GetSwryUserInfoItem;
import net.sylaria.center.struct.GetSwryUserInfoResObj;
import net.sylaria.center.struct.GetSystemDateResObj;
import net.sylaria.center.struct.GetTopImgTextResObj;
import net.sylaria.center.struct.GetTopSwjgListResObj;
import net.sylaria.center.struct.GetTsxxlbListResObj;
import net.sylaria.center.struct.GetTzggDetailOAResObj;
import net.sylaria.center.struct.GetTzggDetailResObj;
import net.sylaria.center.struct.GetTzggListOAResObj;
import net.sylaria.center.struct.GetTzggListResObj;
import net.sylaria.center.struct.GetUnreadPushListResObj;
import net.sylaria.center.struct.GetUserGroupListItem;
import net.sylaria.center.struct.GetUserGroupListResObj;
import net.sylaria.center.struct.GetUserNsrxxResObj;
import net.sylaria.center.struct.GetVerInfoResObj;
import net.sylaria.center.struct.GetWtsqListResObj;
import net.sylaria.center.struct.GetXgmnsrsbbResObj;
import net.sylaria.center.struct.GetYwkyyrqListResObj;
import net.sylaria.center.struct.GetYyfwReplyResObj;
import net.sylaria.center.struct.GetYyhfqkListResObj;
import net.sylaria.center.struct.GetYyjhListResObj;
import net.sylaria.center.struct.GetYyrsxxResObj;
import net.sylaria.center.struct.GetYysjdListResObj;
import net.sylaria.center.struct.GetZcfgDetailResObj;
import net.sylaria.center.struct.GetZcfgListResObj;
import net.sylaria.center.struct.GetZqrlMonthResObj;
import net.sylaria.center.struct.GetZrrGrsdsxxResObj;
import net.sylaria.center.struct.LoginResObj;
import net.sylaria.center.struct.ModifyPasswdResObj;
import net.sylaria.center.struct.QyfrQxsqResObj;
import net.sylaria.center.struct.QyfrSqResObj;
import net.sylaria.center.struct.RegisterUserInfoResObj;
import net.sylaria.center.struct.RemoveBindingResObj;
import net.sylaria.center.struct.RemoveSwryUserBindingResObj;
import net.sylaria.center.struct.SaveClassBmxxResObj;
import net.sylaria.center.struct.SaveIDCardValidationResObj;
import net.sylaria.center.struct.SaveJzxxResObj;
import net.sylaria.center.struct.SaveNsrwqxxResObj;
import net.sylaria.center.struct.SaveUserTsxxdzResObj;
import net.sylaria.center.struct.SaveXgmqysbxxResObj;
import net.sylaria.center.struct.SaveYjfkxxResObj;
import net.sylaria.center.struct.SecondValidNsrxxResObj;
import net.sylaria.center.struct.SendNszxQussResObj;
import net.sylaria.center.struct.SendYyfwResObj;
import net.sylaria.center.struct.ShowWtsqListResObj;
import net.sylaria.center.struct.SsywListResObj;
import net.sylaria.center.struct.SsywSubmitResObj;
import net.sylaria.center.struct.SubmitXgmnsrsbbResObj;
import net.sylaria.center.struct.SubmitYyxxResObj;
import net.sylaria.center.struct.SwryUserBindingResObj;
import net.sylaria.center.struct.TBLNewUser;
import net.sylaria.center.struct.TBLUser;
import net.sylaria.center.struct.TblTopimage;
import net.sylaria.center.struct.UserBindingResObj;
import net.sylaria.center.struct.UserLoginResObj;
import net.sylaria.center.struct.ZxdtCheckValidResObj;
import net.sylaria.center.struct.ZxdtGetExamListResObj;
import net.sylaria.center.struct.ZxdtGetTktsListResObj;
import net.sylaria.center.struct.ZxdtSubmitExamInfoResObj;
import net.sylaria.db.TaxDbAdapter;
import net.sylaria.net.WJDownloadListener;
import net.sylaria.net.WJNetListener;
import net.sylaria.net.http.WJHttpDownloadService;
import net.sylaria.net.http.WJHttpNetService;
import net.sylaria.nxtax.LoadingActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.business.PhotoMgr;
import net.sylaria.nxtax.home.HomeActivity;
import net.sylaria.nxtax.home.PicDownService;
import net.sylaria.utility.Toast;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements WJNetListener because every request passes this as the reply listener, and
 * DataManagerListener because onCreate registers the application as one of its own listeners,
 * which is how the code-list reply 8900 reaches getDataFromServerFinished below.
 */
public class TaxApplication extends Application implements WJNetListener,DataManagerListener  
{
	/**
	 * Assigned at the start of onCreate and returned by getCenter, so getCenter returns null until
	 * the platform has run onCreate.
	 */
	private static TaxApplication singleton = null;
    /**
     * Fixed id used by showPushNotification and cancelNotification; because every push
     * notification is posted under this one id, a new notification replaces the one before it
     * instead of stacking.
     */
    public static int NotificationId = 1000;
    /**
     * Created in onCreate; getdb and closedb only delegate to it, so any database access before
     * onCreate has run throws a NullPointerException.
     */
    private TaxDbAdapter mDbAdapter;
   
    /**
     * Returned unchanged by getLocalHeadImgFilePath, so callers get null until this field is
     * assigned.
     */
    private String strHeadImgDir = null;
    private String strChatDir = null;
    /**
     * Set by checkLocalDir to the base storage path plus OtherDir; it stays null when
     * CenterCommon.getBaseSdPath returns null.
     */
    private String strOtherDir = null;
    /**
     * Created in onCreate; processResponse hands it the parsed version reply (code 8882) before
     * listeners see that reply.
     */
    public UpdateCheck mUpdateCheck;
    
    //网络相关类定义
    private WJHttpNetService httpService = null;
    /**
     * Created in onCreate on the main thread; startDownload and cancelDownload forward to it, so
     * downloads work even before the assist thread has created httpService.
     */
    private WJHttpDownloadService httpDownload = null;

    //异步相关变量定义
    private Thread assistThread = null;
    /**
     * Bound to the assist thread's Looper and assigned inside CenterAssistThread.run, so it is
     * null until that thread has started; the push tag and alias methods dereference it whenever
     * they are called from another thread.
     */
    private Handler assistHandler = null;
    /**
     * Created in onCreate with the no-argument Handler constructor, so it is bound to the thread
     * that runs onCreate, which is the main thread for an Application; every reply and network
     * error is posted here.
     */
    private Handler mainHandler = null;
    
    /**
     * Listeners that processCallBack notifies for every transaction code except 9900; the list is
     * created in onCreate, so registerListener or unregisterListener before that throws.
     */
    private ArrayList<DataManagerListener> arrayServerLsner = null;
  
    //全局存储变量定义
    public ArrayList<GetUserGroupListItem> arrayAllMyBinding = new ArrayList<GetUserGroupListItem>();
    /**
     * Filled only through refreshMySwryArray and emptied by clearCurrentAndBinding;
     * getCheckedUserList reads swryxm from each entry.
     */
    public ArrayList<GetSwryUserInfoItem> arrayAllSwry = new ArrayList<GetSwryUserInfoItem>();
    /**
     * Read for its yhid by bChecksbValidate, bZxdtSubmitExamInfo and bGetBsfwtList; only
     * bGetBsfwtList checks it for null, and the other two return false when it is null.
     */
    public TBLNewUser currentUser = null;
    
    //用户临时拍摄的照相存储目录
    public PhotoMgr mPhotoMgr = new PhotoMgr();
    
    //友盟推送--对象
    public PushAgent mPushAgent = null;
    /**
     * Registration id stored by the callback in UMPushEnable; bLogin sends it as sbbh, and while
     * it is still null JSONObject.put removes the key, so the login request goes out without sbbh.
     */
    public String strUMDeviceToken = null;
    
    /**
     * Lazy cache of the SWJGBM preference; null means the preference has not been read yet, so
     * once read, even an empty string is cached and SharedPreferences is not read again.
     */
    private String mGetSWJGBM = null;
    /**
     * Guards against overlapping push-list requests (code 9900). It is set when a request is
     * posted. It is cleared on the early returns in bGetUnreadPushList, after every 9900 reply or
     * network error, and by bGetUnreadPushList(true).
     */
    private boolean isInGetingPush = false;

    /**
     * Sent with sendBroadcast after each 9900 reply whose rescode is 0, so receivers registered
     * for this action learn that the push list in the database has been refreshed.
     */
    private Intent intentMsg = new Intent("net.sylaria.nxtax.RECEIVER");

    /**
     * Cache for getLogPath; the empty string means the path has not been built yet, so the method
     * retries on each call until a base path is available.
     */
    private String mLogPath = "";



    /**
     * Adds l only when it implements DataManagerListener and is not already in the list, compared
     * by identity, so registering the same object twice still gives one callback per reply; any
     * other object is ignored without error.
     */
    public void registerListener(Object l)
	{
		if(l instanceof DataManagerListener)
		{
			boolean bIsExist = false;
			for(DataManagerListener lsn : arrayServerLsner)
			{
				if(lsn == l)
				{
					bIsExist = true;
					break;
				}
			}
			if(bIsExist == false)
				arrayServerLsner.add((DataManagerListener)l);
		
			return;
		}
		
	}
		
	/**
	 * Removes the first element equal to l; an object that was never registered leaves the list
	 * unchanged.
	 */
	public void unregisterListener(Object l)
	{
		arrayServerLsner.remove(l);
	}
	/**
	 * Returns the stored directory as it is, with no existence check; null until strHeadImgDir is
	 * assigned.
	 */
	public String getLocalHeadImgFilePath()
	{
		return strHeadImgDir;
	}
	
	public String getLocalChatFilePath()
	{
		return strChatDir;
	}
	/**
	 * Non-null only after checkLocalDir has found a base storage path and built the OtherDir path.
	 */
	public String getLocalOtherFilePath()
	{
		return strOtherDir;
	}

    /**
     * Reads SETTING_Infos under key SWJGBM on the first call and keeps the value in mGetSWJGBM;
     * later calls skip SharedPreferences, and a missing key gives an empty string that is cached
     * like any other value.
     */
    public String paramGetSWJGBM()
    {
        if(mGetSWJGBM == null)
        {
            SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
            String strKey = "SWJGBM";
            mGetSWJGBM = settings.getString(strKey, "");
        }

        return mGetSWJGBM;
    }

    /**
     * Updates the cache before writing, so a paramGetSWJGBM call right after sees the new value;
     * commit writes synchronously and blocks the calling thread until the preference file is
     * saved.
     */
    public void paramSetSWJGBM(String value)
    {
        mGetSWJGBM = value;
        SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
        String strKey = "SWJGBM";
        settings.edit().putString(strKey,value).commit();
    }
	
	/**
	 * Returns true while SETTING_Infos has no non-empty value under Welcome_ plus the page id; for
	 * example id Home checks key Welcome_Home, which stays true until setPageWelcomeAlreadyShow
	 * stores 1 under that key.
	 */
	public boolean bISPageFirstLaunch(String strPageIdentifier)
	{
		SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
		String strKey = "Welcome_" + strPageIdentifier;
		String strValue = settings.getString(strKey, "");
		return (strValue.length() == 0);
	}
	
	/**
	 * Writes 1 under the same Welcome_ key that bISPageFirstLaunch reads, so from then on that
	 * page reports false; commit blocks until the write is saved.
	 */
	public void setPageWelcomeAlreadyShow(String strPageIdentifier)
	{
		SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
		String strKey = "Welcome_" + strPageIdentifier;
		settings.edit().putString(strKey, "1").commit();
	}
	
	/**
	 * Forwards to httpDownload; the same listener object is the handle that cancelDownload later
	 * passes in.
	 */
	public void startDownload(WJDownloadListener l,String strUrl,String strPath,String strFileName)
	{
		httpDownload.startDownload(l, strUrl, strPath, strFileName);
	}
	
	public void cancelDownload(WJDownloadListener l)
	{
		httpDownload.cancelDownload(l);
	}

	/**
	 * Posts a login under code 8881 for user types 1, 2 and 3 only; true means the request was
	 * queued, not that login succeeded, and the LoginResObj arrives later through
	 * getDataFromServerFinished with transaction code 8881.
	 */
	public boolean bLogin(String strNsrbh,String strZjhm ,String strYhlx,String strPasswd)
	{
		boolean bSucc = false;
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		try
		{
			// The parsed number is thrown away: this call only acts as a check, because a
			// non-numeric yhlx throws NumberFormatException, which the catch below turns into a
			// false return before anything is sent. For example x fails here, while 4 parses and
			// then fails the type test below.
			Integer.parseInt(strYhlx);
			json.put("sbbh", strUMDeviceToken);
			json.put("nsrsbh", strNsrbh);
			json.put("zjhm", strZjhm);
			json.put("passwd", strPasswd);
			json.put("yhlx", strYhlx);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		// Type 1 calls the qyfrLogin server method and types 2 and 3 call login; any other number
		// leaves bSucc false and posts nothing.
		if("1".equals(strYhlx)  || "2".equals(strYhlx)  || "3".equals(strYhlx))
		{
			LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
			BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
			BasicNameValuePair pair2 = null;
			if("1".equals(strYhlx))
			{
				pair2 = new BasicNameValuePair("methodname","qyfrLogin");
			}
			else
			{
				pair2 = new BasicNameValuePair("methodname","login");
			}
			
			BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
			params.add(pair1);
			params.add(pair2);
			params.add(pair3);
			
			// processResponse switches on this code to build LoginResObj; changing it here without
			// changing case 8881 there leaves listeners with a null result object even when
			// rescode is 0.
			httpService.postWebserviceRequest(8881, params, this);
			bSucc = true;
		}

		return bSucc;
	}
	
	/**
	 * Posts qyfrSq under 8871 with phone number, password, user type, nsrsbh, zjhm and wtrxm in
	 * one object; the reply becomes QyfrSqResObj.
	 */
	public boolean bQyfrSq(String strDhhm,String strPasswd ,String strYhLx,String srNsrsbh,String strZjhm,String wtrName)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("dhhm", strDhhm);
			json.put("passwd", strPasswd);
			json.put("yhlx", strYhLx);
			json.put("nsrsbh", srNsrsbh);
			json.put("zjhm", strZjhm);
			json.put("wtrxm", wtrName);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","qyfrSq");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		// Like every request method here, the return value only says the request was handed to
		// httpService; success or failure of the server call is reported later by transaction
		// code.
		httpService.postWebserviceRequest(8871, params, this);
		return true;
	}
	
	/**
	 * Posts qyfrQxsq under 8872; processResponse builds QyfrQxsqResObj without reading the body,
	 * but it reads the result object first, so a reply without result still ends with a null
	 * result object.
	 */
	public boolean bQyfrQxsq(String strYhId,String strGroupId)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhId);
			json.put("group_id", strGroupId);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","qyfrQxsq");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8872, params, this);
		return true;
	}
	
	/**
	 * Paged request: the parameter array is the query object followed by the start number, for
	 * example nsrsbh A and start 20 give [{"nsrsbh":"A"},20]. Posted under 8873 and parsed as
	 * GetWtsqListResObj.
	 */
	public boolean bGetWtsqList(String strNsrsbh,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("nsrsbh", strNsrsbh);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","showWtsqList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8873, params, this);
		return true;
	}
	
	/**
	 * One of four request methods (with bGetCodeList, bGetUnreadPushList and bGetLastTopImgList)
	 * that return false while httpService is still null, so it can be called right after onCreate
	 * before the assist thread has created the service; the other request methods assume the
	 * service already exists.
	 */
	public boolean bGetLastestVersion()
	{
		boolean bSucc = false;
		if(httpService == null)
			return bSucc;
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		try
		{
			json.put("mobile_type", "Android");
			json.put("version", CenterCommon.getAppVersion(this));
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","versionInfoServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getVersionInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		// The 8882 reply is passed to mUpdateCheck.onGetVersionInfo inside processResponse, on the
		// thread that delivered the reply, before the result is posted to the main thread for
		// listeners.
		httpService.postWebserviceRequest(8882, params, this);
		bSucc = true;
		return bSucc;
	}
	
	/**
	 * Paged list request under 8883 with swj_dm and gglx_dm in the object and the start number as
	 * second element; a null code argument drops its key, because JSONObject.put with a null value
	 * removes the mapping.
	 */
	public boolean bGetTzggList(String strSwjgDm,String strGglxDm,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_dm", strSwjgDm);
			json.put("gglx_dm", strGglxDm);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","tzggServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTzggList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8883, params, this);
		return true;
	}
	
	/**
	 * Single-object request under 8884, for example tgid 42 gives [{"tgid":"42"}]; the reply
	 * becomes GetTzggDetailResObj.
	 */
	public boolean bGetTzggDetail(String strTgId)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("tgid", strTgId);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","tzggServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTzggDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8884, params, this);
		return true;
	}

	/**
	 * Six filter values go into the query object and iStartNo becomes the second array element;
	 * posted to tzggServicews under 8885 and parsed as GetZcfgListResObj.
	 */
	public boolean bGetZcfgList(String strFgbt,String strFwrqQ,String strFwrqZ,String strFglbDm,String strFglxDm,String zh,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("fgbt", strFgbt);
			json.put("fwrq_q", strFwrqQ);
			json.put("fwrq_z", strFwrqZ);
			json.put("fglb_dm", strFglbDm);
			json.put("fglx_dm", strFglxDm);
			json.put("zh", zh);
			
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","tzggServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getZcfgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8885, params, this);
		return true;
	}
	
	/**
	 * Detail request under 8886 keyed by fgid; the reply becomes GetZcfgDetailResObj.
	 */
	public boolean bGetZcfgDetail(String strFgId)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("fgid", strFgId);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","tzggServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getZcfgDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8886, params, this);
		return true;
	}
	
	/**
	 * The empty object keeps the same two-element shape as the other paged requests, so start 0
	 * sends [{},0]; posted under 8887.
	 */
	public boolean bGetBszndlList(int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","bsznServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBszndlList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8887, params, this);
		return true;
	}
	
	/**
	 * Paged request under 8888 filtered by bsdl_dm and swjg_dm; the reply becomes
	 * GetBsznwzListResObj.
	 */
	public boolean bGetBsznwzList(String strBsdlDm,String strSwjgDm,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("bsdl_dm", strBsdlDm);
			json.put("swjg_dm", strSwjgDm);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","bsznServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBsznwzList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8888, params, this);
		return true;
	}
	
	/**
	 * Detail request under 8889 keyed by wzid; the reply becomes GetBsznDetailResObj.
	 */
	public boolean bGetBsznDetail(String strWzId)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("wzid", strWzId);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","bsznServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBsznDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8889, params, this);
		return true;
	}
	
	/**
	 * The search text is sent under key bsdtbt together with swjg_dm; paged, posted under 8890 and
	 * parsed as GetBsdtListResObj.
	 */
	public boolean bGetBsdtList(String strSwjgDm,String searchStr,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_dm", strSwjgDm);
			json.put("bsdtbt", searchStr);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","bsznServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBsdtList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8890, params, this);
		return true;
	}
	
	/**
	 * Not paged: the array holds only the object with swjg_dm, sssq and yhid; posted under 8891
	 * and parsed as GetZqrlMonthResObj.
	 */
	public boolean bGetZqrlMonth(String strSwjgDm,String strSssq,String strYhid)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_dm", strSwjgDm);
			json.put("sssq", strSssq);
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","bsznServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getZqrlMonth");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8891, params, this);
		return true;
	}
	
	
	/**
	 * Paged request under 8893 for one yhid; the reply becomes GetNszxQussListResObj.
	 */
	public boolean bGetNszxQussList(String strYhid,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nszxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNszxQuessionList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8893, params, this);
		return true;
	}
	
	/**
	 * Posted under 8895, while the similar bGetNszxQuessDetail below uses 8892; both send only
	 * zxbh, so the code alone decides which result class listeners receive.
	 */
	public boolean bGetNszxgkxxDetail(String strZxbh)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("zxbh", strZxbh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nszxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNszxgkxxDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8895, params, this);
		return true;
	}
	
	/**
	 * Calls getNszxQuessionDetail under 8892 and is parsed as GetNszxQuessDetailResObj.
	 */
	public boolean bGetNszxQuessDetail(String strZxbh)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("zxbh", strZxbh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nszxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNszxQuessionDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8892, params, this);
		return true;
	}
	
	/**
	 * Paged request under 8894 filtered by zxbt; the reply becomes GetNszxGkXxListResObj.
	 */
	public boolean bGetNszxGkXxList(String strZxBt,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("zxbt", strZxBt);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nszxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNszxgkxxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8894, params, this);
		return true;
	}
	
	/**
	 * Puts all nine arguments into one object and calls saveNszxQuession under 8896; the reply
	 * becomes SendNszxQussResObj.
	 */
	public boolean bSendNszxQuss(String strYhid,String strZxlx,String strZxbt,String strZxnr,String strZxr,String strZxrdh,String strZxrq,String strSfgk,String strGdbz)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("zxlx_dm", strZxlx);
			json.put("zxbt", strZxbt);
			json.put("zxnr", strZxnr);
			json.put("zxr", strZxr);
			json.put("zxrdh", strZxrdh);
			json.put("zxrq", strZxrq);
			json.put("sfgk", strSfgk);
			json.put("gdbz", strGdbz);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nszxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveNszxQuession");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8896, params, this);
		return true;
	}
	
	/**
	 * Calls the server method getYyfwReply under 8898, parsed as GetMyYyfwReplyResObj;
	 * bGetYyfwReply calls the same server method under 8917 and gets GetYyfwReplyResObj, so the
	 * caller picks the result class by choosing the method.
	 */
	public boolean bGetMyYyfwReply(String strYybh)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yybh", strYybh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyfwServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYyfwReply");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8898, params, this);
		return true;
	}
	
	/**
	 * Calls getYyfwApply under 8899 with twelve arguments in one object; the reply becomes
	 * SendYyfwResObj.
	 */
	public boolean bSendYyfw(String strYhid,String strYyrq,String strYysxmc,String strYysxlx,String strYynr,String strSwjgDm,String strSqrxm,String strSqrdh,String strSqrq,String strYybt,String strGdlxdm,String strGroupid)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid",strYhid);
			json.put("yyrq",strYyrq);
			json.put("yysxmc",strYysxmc);
			json.put("yysxlx",strYysxlx);
			json.put("yynr",strYynr);
			json.put("swjg_dm",strSwjgDm);
			json.put("sqrxm",strSqrxm);
			json.put("sqrdh",strSqrdh);
			json.put("sqrq",strSqrq);
			json.put("yybt",strYybt);
			json.put("gdlx_dm",strGdlxdm);
			json.put("group_id",strGroupid);
			// gdbz carries the same strGdlxdm value that was put under gdlx_dm.
			json.put("gdbz",strGdlxdm);
			
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyfwServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYyfwApply");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8899, params, this);
		return true;
	}
	
	/**
	 * Requests code tables under 8900; the application's own getDataFromServerFinished merges the
	 * reply into CenterCommon.codeMap. For example {A, B} sends [{"type_list":["A","B"]}]; an
	 * empty array sends an empty type_list, and a null array throws inside the try and returns
	 * false.
	 */
	public boolean bGetCodeList(String[] typeList)
	{
		boolean bSucc = false;
		if(httpService == null)
			return bSucc;
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		JSONArray jArraySub = new JSONArray();
		try
		{
			for(int i=0;i<typeList.length;i++)
				jArraySub.put(typeList[i]);
			json.put("type_list", jArraySub);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getCodeList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8900, params, this);
		bSucc = true;
		return bSucc;
	}
	
	/**
	 * Passing true clears the guard first, so a caller can force a new request even when an
	 * earlier one never reported back; false behaves exactly like the no-argument method.
	 */
	public boolean bGetUnreadPushList(boolean isfirst)
	{
		if(isfirst)
		{
			isInGetingPush = false;
		}
		
		return bGetUnreadPushList();
	}
	
	/**
	 * Asks for push messages sent to the last stored user since the last successful fetch. Returns
	 * false without posting when httpService is null, a request is already running, no user is
	 * stored, or building the JSON fails; in the last two cases the guard is cleared again first.
	 */
	public boolean bGetUnreadPushList()
	{
		boolean bSucc = false;
		if(httpService == null)
			return bSucc;
		if(isInGetingPush)
		{
			return bSucc;
		}
		
		isInGetingPush = true;
		SharedPreferences settings = getSharedPreferences("SETTING_Infos", 0);
		
		String strCurrentTime = CenterCommon.calendarToString(Calendar.getInstance());
		// With no stored GETPUSHLASTTIME the current time is used, so a first fetch asks only for
		// messages from now on; the stored time moves forward only in processResponse case 9900,
		// that is after a reply with rescode 0.
		String strLastTime = settings.getString("GETPUSHLASTTIME", strCurrentTime);
		
		TBLNewUser user = TBLNewUser.getLastUser(getdb());
		if(user == null)
		{
			isInGetingPush = false;
			return bSucc;
		}
		
		final String strAllYhid = user.yhid;
		
		
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		try
		{
			json.put("scrq", strLastTime);
			json.put("yhid", strAllYhid);
			jArray.put(json);
			// The start number is always 0, so each fetch asks for the first page.
			jArray.put(0);
		}
		catch(Exception e)
		{
			isInGetingPush = false;
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getPushMessage");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		// The 9900 reply takes its own path: processResponse stores the new fetch time, clears the
		// guard and broadcasts intentMsg, and processCallBack clears the guard again and does not
		// pass this code to listeners.
		httpService.postWebserviceRequest(9900, params, this);
		bSucc = true;
		return bSucc;
		
	}
	
	

	/**
	 * Paged query under 8901 to getSsqkList; subtype goes out as ssqkdm and the two dates as
	 * sssq_q and sssq_z.
	 */
	public boolean bGetSscxList(String subtype,String strGroupid, String rq_q, String rq_z, String strGdbzdm, int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ssqkdm", subtype);
			json.put("group_id", strGroupid);
			json.put("sssq_q", rq_q);
			json.put("sssq_z", rq_z);
			json.put("gdbz_dm", strGdbzdm);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSsqkList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8901, params, this);
		return true;
	}
	
	/**
	 * Sends ssyw_dldm to ssywblServices under 8902; the reply becomes SsywListResObj.
	 */
	public boolean bSsyw(String ssyw_dldm)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ssyw_dldm", ssyw_dldm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","ssywblServices");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSswyblxxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8902, params, this);
		return true;
	}
	
	
	
	/*
	 * 获取讲座列表 yhid-用户用id start_no-开始序列
	 */
	public boolean bGetClassList(String strYhid, int iStartNo)
	{
		// Paged request under 8903 on nsrxxServicews; the reply becomes GetClassListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrxxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNsrkbmkcList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8903, params, this);
		return true;
	}
	/*
	 * 获取讲座详情
	 * kcid-讲座id
	 */
	public boolean bGetClassDetail(String kcid)
	{
		// Detail request under 8904 keyed by kcid; the reply becomes GetClassDetailResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("kcid", kcid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrxxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNsrxxKcxxDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8904, params, this);
		return true;
	}
	/*
	 * 报名课程
	 * kcid-课程id bmrs-报名人数 
	 */
	public boolean bSaveClassBmxx(String strGroupid,String kcid,int bmrs)
	{
		// bmrs is converted to a string, so 3 is sent as "3" both inside the JSON and as the
		// separate pair below; posted under 8905.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("group_id", strGroupid);
			json.put("kcid", kcid);
			json.put("bmrs", Integer.toString(bmrs));
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrxxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveNsrbmxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		// kcid and bmrs are also sent as top-level pairs; processResponse passes the params list
		// returned with the reply to SaveClassBmxxResObj along with the result.
		BasicNameValuePair pair4 = new BasicNameValuePair("kcid",kcid);
		BasicNameValuePair pair5 = new BasicNameValuePair("bmrs",Integer.toString(bmrs));
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		params.add(pair4);
		params.add(pair5);
		
		httpService.postWebserviceRequest(8905, params, this);
		return true;
	}
	
	/**
	 * Paged request under 8906 filtered by sptype; the reply becomes GetNsrxxVideoResObj.
	 */
	public boolean bGetNsrxxVideoList(String strType,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("sptype", strType);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrxxServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNsrxxVideo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8906, params, this);
		return true;
	}
	
	/**
	 * Five invoice fields in one object, posted under 8907 and parsed as GetFpxxResObj.
	 */
	public boolean bGetFpxx(String fpdm,String fphm,String fpje,String kjrq,String fpzl_dm)
	{	
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("fpdm", fpdm);
			json.put("fphm", fphm);
			json.put("fpje", fpje);
			json.put("kjrq", kjrq);
			json.put("fpzl_dm", fpzl_dm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getFpxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8907, params, this);
		return true;
	}
	
	/**
	 * The ssyw_dm argument is sent under key ywlx together with group_id; posted under 8908.
	 */
	public boolean bCheckNsrssyw(String strGroupid,String ssyw_dm)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("group_id", strGroupid);
			json.put("ywlx", ssyw_dm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","checkNsrssyw");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8908, params, this);
		return true;
	}
	/*
	 * 二维码申报
	 */
	public boolean bErwmSb(String content)
	{
		// Sends the content string as it is under 8909; the reply becomes ErwmsbResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("content", content);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","erwmSb");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8909, params, this);
		return true;

	}
	/*
	 * 修改密码
	 */
	public boolean bModifyPasswd(String yhid,String ymm,String xmm)
	{
		// Sends yhid with ymm and xmm under 8910; the reply becomes ModifyPasswdResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", yhid);
			json.put("ymm", ymm);
			json.put("xmm", xmm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","modifyPasswd");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8910, params, this);
		return true;
	}
	/*
	 * 申报表大类
	 */
	public boolean bGetSbbdlList()
	{
		// No try block is needed here because only an empty object is added, so the parameter is
		// always [{}]; posted under 8911.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		jArray.put(json);
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","sbbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSbbdlList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8911, params, this);
		return true;
	}
	/*
	 * 申报表小类
	 */
	public boolean bGetSbbxlList(String sbbdl_dm)
	{
		// Posted under 8912 with sbbdl_dm; the reply becomes GetSbbxlResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("sbbdl_dm", sbbdl_dm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","sbbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSbbxlList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8912, params, this);
		return true;
	}
	/*
	 * 申报表
	 */
	public boolean bGetSbbList(String sbbxl_dm)
	{
		// Posted under 8913 with sbbxl_dm; the reply becomes GetSbbResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("sbbxl_dm", sbbxl_dm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","sbbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSbbList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8913, params, this);
		return true;
	}
	/*
	 * 税务机构列表
	 */
	public boolean bGetSjswjgList()
	{
		// The parameter is an empty array [], unlike bGetSbbdlList's [{}]; posted under 8914.
		JSONArray jArray = new JSONArray();
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSjswjgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8914, params, this);
		return true;
	}
	
	/**
	 * Posted under 8915; processResponse parses this reply with the same GetSjswjgListResObj class
	 * as 8914, so listeners tell the two apart only by transaction code.
	 */
	public boolean bGetYybsjg(String strGroupid,String strGdlxdm)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("group_id", strGroupid);
			json.put("gdlx_dm", strGdlxdm);
			jArray.put(json);

		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyfwServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYybsjg");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8915, params, this);
		return true;
	}
	/*
	 * 预约回复列表
	 */
	public boolean bGetYyhfqkList(String strYhid,int iStartNo)
	{
		// Paged request under 8916 for one yhid; the reply becomes GetYyhfqkListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyfwServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYyhfqkList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8916, params, this);
		return true;
	}
	/*
	 * 预约反馈回复查询
	 */
	public boolean bGetYyfwReply(String yybh)
	{
		// Same server method as bGetMyYyfwReply but posted under 8917, so the reply is parsed as
		// GetYyfwReplyResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yybh", yybh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyfwServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYyfwReply");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8917, params, this);
		return true;
	}
	
	/*
	 * 获取图片列表
	 */
	public boolean bGetLastTopImgList()
	{
		// Checks httpService like bGetLastestVersion; the 8918 reply is written to the database
		// through GetLastTopImgListResObj and then starts picture downloads in
		// beginDownloadPicture.
		boolean bSucc = false;
		if(httpService == null)
		{
			return bSucc;
		}
		
		JSONArray jArray = new JSONArray();
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getLastTopImgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8918, params, this);
		bSucc = true;
		return bSucc;
	}
	
	/**
	 * Posted under 8919 keyed by imgId; the reply becomes GetTopImgTextResObj.
	 */
	public boolean bGetTopImgText(String imgId)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("imgId", imgId);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTopImgText");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8919, params, this);
		return true;
	}
	
	
	
	/**
	 * Posts ywid and group_id to ssywDefineServicews under 8920; the reply becomes
	 * GetSsywDefineInfoResObj.
	 */
	public boolean bGetSsywDefineInfo(String ywid,String strGroupid)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", ywid);
			json.put("group_id", strGroupid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","ssywDefineServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSsywDefineInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8920, params, this);
		return true;
	}
	
	/**
	 * The three values are sent twice, inside the JSON and as top-level pairs; processResponse
	 * passes that params list to GetCascadeSelInfoResObj together with the result under code 8921.
	 */
	public boolean bGetCascadeSelInfo(String ywid,String label_id,String label_value)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", ywid);
			json.put("label_id", label_id);
			json.put("label_value", label_value);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","ssywDefineServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getCascadeSelInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		BasicNameValuePair pair4=new BasicNameValuePair("ywid",ywid);
		BasicNameValuePair pair5=new BasicNameValuePair("label_id",label_id);
		BasicNameValuePair pair6=new BasicNameValuePair("label_value",label_value);
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		params.add(pair4);
		params.add(pair5);
		params.add(pair6);
		
		httpService.postWebserviceRequest(8921, params, this);
		return true;
	}
	
	/**
	 * Same double sending as bGetCascadeSelInfo, under 8922, with the params list passed to
	 * GetReadonlyLabelValueResObj.
	 */
	public boolean bGetReadonlyLabelValue(String ywid,String label_id,String label_value)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", ywid);
			json.put("label_id", label_id);
			json.put("label_value", label_value);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","ssywDefineServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getReadonlyLabelValue");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		BasicNameValuePair pair4=new BasicNameValuePair("ywid",ywid);
		BasicNameValuePair pair5=new BasicNameValuePair("label_id",label_id);
		BasicNameValuePair pair6=new BasicNameValuePair("label_value",label_value);
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		params.add(pair4);
		params.add(pair5);
		params.add(pair6);
		
		httpService.postWebserviceRequest(8922, params, this);
		return true;
	}
	
	/**
	 * The caller supplies interface name, method name and an already serialized parameter; nothing
	 * is built or checked here, nothing is returned, and every reply arrives as 8923 parsed into
	 * SsywSubmitResObj whichever interface was named.
	 */
	public void bSsywSubmit(String ssyw_interfacename,String ssyw_methodname,String param)
	{
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename",ssyw_interfacename);
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname",ssyw_methodname);
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",param);
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8923, params, this);
		
	}
	
	/**
	 * Paged request to nsrwqServicews under 9981; the reply becomes GetJzxxListResObj.
	 */
	public boolean bGetJzxxList(String strYhid,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrwqServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getJzxxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(9981, params, this);
		return true;
	}
	
	/**
	 * Nine strings in one object, posted under 9982; the reply becomes SaveJzxxResObj.
	 */
	public boolean bSaveJzxx(String strYhid,String strXxbt,String strXxnr,String strLxrxm,String strLxrdh,String strYwtjrq,String strGdbz,String strEmail,String strLxdz)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("xxbt", strXxbt);
			json.put("xxnr", strXxnr);
			json.put("lxrxm", strLxrxm);
			json.put("lxrdh", strLxrdh);
			json.put("ywtjrq", strYwtjrq);			
			json.put("gdbz", strGdbz);
			json.put("email", strEmail);
			json.put("lxdz", strLxdz);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrwqServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveJzxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(9982, params, this);
		return true;
	}
	
	/**
	 * Paged request under 9983; the reply becomes GetNsrwqxxListResObj.
	 */
	public boolean  bGetNsrwqxxList(String strYhid,int iStartNo)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}

		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrwqServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNsrwqxxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);

		httpService.postWebserviceRequest(9983, params, this);
		return true;	
	}
	
	/**
	 * Ten strings in one object, posted under 9984; the reply becomes SaveNsrwqxxResObj.
	 */
	public boolean bSaveNsrwqxx(String strYhid,String strWqbt,String strWqnr,String strWqrxm,String strWqrlxfs,String strTjrq,String strGdbz,String strEmail,String strLxdz,
			String  strTslx)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("wqbt", strWqbt);
			json.put("wqnr", strWqnr);
			json.put("wqrxm", strWqrxm);
			json.put("wqrlxfs", strWqrlxfs);
			json.put("tjrq", strTjrq);
			json.put("gdbz", strGdbz);
			json.put("email", strEmail);
			json.put("lxdz", strLxdz);		
			json.put("tslx",strTslx);	
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nsrwqServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveNsrwqxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(9984, params, this);
		return true;
	}
	
	/**
	 * Sends group_id with a fixed debug_flag value of 1 to ssywblServices under 9985; the reply
	 * becomes CheckXgmqysbResObj.
	 */
	public boolean bCheckXgmqysb(String strGroupid)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("group_id", strGroupid);
			json.put("debug_flag", "1");
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}

		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename",
				"ssywblServices");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname",
				"checkXgmqysb");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",
				jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);

		httpService.postWebserviceRequest(9985, params, this);
		return true;	
	}

	/**
	 * Like bSsywSubmit, the parameter string is sent exactly as given; always returns true, and
	 * the reply under 9986 becomes SaveXgmqysbxxResObj.
	 */
	public boolean bSaveXgmqysbxx(String param)
	{
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename",
				"ssywblServices");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname",
				"saveXgmqysbxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter", param);
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);

		httpService.postWebserviceRequest(9986, params, this);
		return true;
	}
	
	/**
	 * Posted under 9987 keyed by djxh; the reply becomes SecondValidNsrxxResObj.
	 */
	public boolean bSecondValidNsrxx(String strDjxh)
	{
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("djxh", strDjxh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","secondValidNsrxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(9987, params, this);
		return true;		
	}
	
	
	/*
	 * 个人中心注册接口
	 */
	public boolean bRegisterUserInfo(String strDhhm,String strSfzhm,String stryhmc,String strEmail,String strPasswd)
	{
		// Five registration fields in one object, posted under 6601; the reply becomes
		// RegisterUserInfoResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("dhhm", strDhhm);
			json.put("sfzhm", strSfzhm);
			json.put("yhmc", stryhmc);
			json.put("email", strEmail);
			json.put("passwd", strPasswd);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","registerUserInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6601, params, this);
		return true;
	}
	
	/*
	 * 个人中心获取注册用户身份类型
	 */
	public boolean bGetRegisterUserIdentifier(String strDhhm)
	{
		// Posted under 6602 keyed by dhhm; the reply becomes GetRegisterUserIdentifierResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("dhhm", strDhhm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getRegisterUserIdentifier");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6602, params, this);
		return true;
	}
	
	/*
	 *  用户登录接口
	 */
	public boolean bUserLogin(String strDhhm,String strPasswd)
	{	
		// Separate login path from bLogin: it calls userLogin with phone number and password only,
		// under 6603, and the reply becomes UserLoginResObj instead of LoginResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("dhhm", strDhhm);
			json.put("passwd", strPasswd);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","userLogin");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6603, params, this);
		return true;
	}
	
	/*
	 * 根据身份证号码获取纳税人信息：
	 * 
	 */
	public boolean bGetUserNsrxx(String strSfzhm)
	{
		// Posted under 6604 keyed by sfzhm; the reply becomes GetUserNsrxxResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("sfzhm", strSfzhm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getUserNsrxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6604, params, this);
		return true;
	}
	/*
	 * 获取纳税人信息身份类型
	 */
	public boolean bGetNsrxxIdentifier(String strGsdjxh,String strDsdjxh)
	{
		// Posted under 6605 with gsdjxh and dsdjxh; the reply becomes GetNsrxxIdentifierResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("gsdjxh", strGsdjxh);
			json.put("dsdjxh", strDsdjxh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNsrxxIdentifier");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6605, params, this);
		return true;
	}
	
	/*
	 * 用户绑定
	 */
	public boolean bUserBinding(String strYhid,String strGsdjxh,String strDsdjxh)
	{
		// Posted under 6606 with yhid, gsdjxh and dsdjxh; the reply becomes UserBindingResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("gsdjxh", strGsdjxh);
			json.put("dsdjxh", strDsdjxh);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","userBinding");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6606, params, this);
		return true;
	}
	
	/*
	 * 获取用户绑定企业列表
	 */
	public boolean bGetUserGroupList(String strYhid)
	{
		// The 6607 reply is only forwarded; in this class arrayAllMyBinding changes only through
		// refreshMyBindingArray, clearCurrentAndBinding and onCreate.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getUserGroupList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6607, params, this);
		return true;
	}
	
	/*
	 * 解除绑定
	 */
	public boolean bRemoveBinding(String strYhid,String strGroupid)
	{
		// Posted under 6608 with yhid and group_id; the reply becomes RemoveBindingResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("group_id", strGroupid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","removeBinding");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6608, params, this);
		return true;
	}
	
	/*
	 * 获取推送信息类别列表
	 */
	public boolean bGetTsxxlbList(String strYhid)
	{
		// Posted under 6609 keyed by yhid; the reply becomes GetTsxxlbListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTsxxlbList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6609, params, this);
		return true;
	}
	
	/*
	 * 保存客户推送信息地址
	 */
	public boolean bSaveUserTsxxdz(String strYhid,String strTslbdm)
	{
		// Posted under 6611; processResponse builds SaveUserTsxxdzResObj without reading the body,
		// but still needs a result object in the reply.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("tslb_dm", strTslbdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveUserTsxxdz");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6611, params, this);
		return true;
	}
	
	/*
	 * 获取办税导览区域
	 */
	public boolean bGetBsznswjgList()
	{
		// Sends [{}] under 6612; the try can only fail on a checked exception that adding an empty
		// object does not raise.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","bsznServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBsznswjgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6612, params, this);
		return true;
	}
	
	/*
	 * 获取事项查询类型
	 */
	public boolean bGetSscxlxList(String strGdbzdm)
	{
		// Posted under 6613 keyed by gdbz_dm; the reply becomes GetSscxlxListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("gdbz_dm", strGdbzdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSscxlxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6613, params, this);
		return true;
	}
	
	/*
	 * 获取国税发票开具信息
	 */
	public boolean bGetGsFpkjxx(String strFpdm,String strFphm)
	{
		// Posted under 6614 with fpdm and fphm; the reply becomes GetGsFpkjxxResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("fpdm", strFpdm);
			json.put("fphm", strFphm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getGsFpkjxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6614, params, this);
		return true;
	}
	
	/*
	 * 获取纳税人信用等级信息
	 */
	public boolean bGetNsrxydjxx(String strNsrsbh,String strNsrmc,String strSsnd,String strYhid)
	{
		// The start number is always 0, so [{...},0] requests the first page only; posted under
		// 6615.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("nsrsbh", strNsrsbh);
			json.put("nsrmc", strNsrmc);
			json.put("ssnd", strSsnd);
			json.put("yhid", strYhid);
			jArray.put(json);
			jArray.put(0);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getNsrxydjxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6615, params, this);
		return true;
	}
	
	/*
	 * 校验用户是否存在
	 */
	public boolean bCheckUserName(String strYhmc,String strType)
	{
	
		// strType is sent both as checktype in the JSON and as a separate strType pair;
		// processResponse passes the params list to CheckUserNameResObj under 6621.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhmc", strYhmc);
			json.put("checktype", strType);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","checkUserName");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		BasicNameValuePair pair4=new BasicNameValuePair("strType",strType);
		
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		params.add(pair4);
		
		httpService.postWebserviceRequest(6621, params, this);
		return true;
	}
	
	/*
	 * 找回密码
	 */
	public boolean bFindPasswd(String strYhmc,String strTel)
	{
		// Calls resetUserPasswd under 6622 with yhmc and dhhm; the reply becomes FindPasswdResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhmc", strYhmc);
			json.put("dhhm", strTel);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","resetUserPasswd");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6622, params, this);
		return true;
	}
	
	/*
	 * 获取服务器时间
	 */
	public boolean bGetSystemDate()
	{
		
		// Sends the empty array [] under 6623; the reply becomes GetSystemDateResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSystemDate");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(6623, params, this);
		return true;
	}
	
	/*
	 * 获取绑定办税人员身份类型
	 */
	public boolean bGetSwryBindingIdentifier(String strSwryDm)
	{
		// Posted to swryLoginServicews under 5501 keyed by swry_dm.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swry_dm", strSwryDm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","swryLoginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSwryBindingIdentifier");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5501, params, this);
		return true;
	}
	
	/*
	 *  办税人员用户绑定
	 */
	public boolean bSwryUserBinding(String strSwryDm,String strYhid)
	{
		// Posted under 5502 with swry_dm and yhid; the reply becomes SwryUserBindingResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swry_dm", strSwryDm);
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","swryLoginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","SwryUserBinding");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5502, params, this);
		return true;
	}
	
	/*
	 * 办税人员绑定企业列表
	 */
	public boolean bGetSwryUserInfo(String strYhid)
	{
		// Posted under 5503; processResponse reads the array member of result for
		// GetSwryUserInfoResObj, so a reply without it gives a null result object.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","swryLoginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSwryUserInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5503, params, this);
		return true;
	}
	
	/*
	 * 解除绑定 
	 */
	public boolean bRemoveSwryUserBinding(String strYhid,String strSwryDm)
	{
		// Posted under 5504 with yhid and swry_dm; the reply becomes RemoveSwryUserBindingResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("swry_dm", strSwryDm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","swryLoginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","removeSwryUserBinding");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5504, params, this);
		return true;
	}
	
	/*
	 * 获取公共身份类型
	 */
	public boolean bGetCommonIdentifier(String strLxdh,String strYwlx)
	{
		// Posted under 5505 with lxdh and ywlx; the reply becomes GetCommonIdentifierResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("lxdh", strLxdh);
			json.put("ywlx", strYwlx);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","commonServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getCommonIdentifier");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5505, params, this);
		return true;
	}
	
	/*
	 * 保存身份证验证
	 */
	public boolean bSaveIDCardValidation(String strYhid,String strCardImg,String strLxdh,String strSfzhm,String strZsxm)
	{
		// The card image string goes into the JSON as it is, next to the other four fields; posted
		// under 5506.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("cardImg", strCardImg);
			json.put("lxdh", strLxdh);
			json.put("sfzhm", strSfzhm);
			json.put("zsxm", strZsxm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveIDCardValidation");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5506, params, this);
		return true;
	}
	
	/*
	 * 获取通知公告列表
	 */
	public boolean bGetTzggListOA(String strSwryDm,String strGglxDm,int iStartNo)
	{
		// Same server method name as bGetTzggList but on oaswServicews, keyed by swry_dm and
		// posted under 5507, so the reply becomes GetTzggListOAResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swry_dm", strSwryDm);
			json.put("gglx_dm", strGglxDm);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTzggList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5507, params, this);
		return true;
	}
	
	/*
	 * 获取通知公告详情
	 */
	public boolean bGetTzggDetailOA(String strTgid)
	{
		// Posted to oaswServicews under 5508 keyed by tgid; the reply becomes
		// GetTzggDetailOAResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("tgid", strTgid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTzggDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5508, params, this);
		return true;
	}
	
	/*
	 * 获取岗位信息列表
	 */
	public boolean bGetGwxxList(String strSwryDm,int iStartNo)
	{
		// Paged request under 5509; the reply becomes GetGwxxListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swry_dm", strSwryDm);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getGwxxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5509, params, this);
		return true;
	}
	
	/*
	 * 获取岗位详细信息
	 */
	public boolean bGetGwxxDetail(String strYwid)
	{
		// Posted under 5510 keyed by ywid; the reply becomes GetGwxxDetailResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", strYwid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getGwxxDetail");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5510, params, this);
		return true;
	}
	
	/*
	 * 申报表验证
	 */
	public boolean bChecksbValidate(String strYwlx,String strGroupid)
	{
		// When currentUser is null, reading its yhid throws inside the try, the catch returns
		// false and nothing is posted; otherwise the request goes out under 5511.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			// yhid comes from the session user, not from a parameter.
			json.put("yhid", currentUser.yhid);
			json.put("ywlx", strYwlx);
			json.put("group_id", strGroupid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nssbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","checksbValidate");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5511, params, this);
		return true;	
	}
	
	/*
	 * 获取小规模纳税人申报表
	 */
	public boolean bGetXgmnsrsbb(String strYwid,HashMap<String, Object> mapData)
	{
		// Copies each mapData entry into the same object after ywid, so a map key named ywid
		// replaces the argument. A null map or a null key throws inside the try and the method
		// returns false; otherwise it posts under 5512.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", strYwid);
			Iterator<Map.Entry<String, Object>> iter = mapData.entrySet().iterator(); 
			while (iter.hasNext())
			{ 
			    Map.Entry<String, Object> entry = iter.next(); 
			    json.put(entry.getKey(), entry.getValue());
			} 

			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nssbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getXgmnsrsbb");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5512, params, this);
		return true;		
		
		
	}
	
	/*
	 * 递交小规模纳税人申报表
	 */
	public boolean bSubmitXgmnsrsbb(String strYwid)
	{
		// Posted under 5513 keyed by ywid; the reply becomes SubmitXgmnsrsbbResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", strYwid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nssbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","submitXgmnsrsbb");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5513, params, this);
		return true;			
	}
	
	/*
	 * 获取企业所得税表A
	 */
	public boolean bGetQysdssbbForA(String strYwid,HashMap<String, Object> mapData)
	{
		// Same merging of mapData as bGetXgmnsrsbb, posted under 5542; processResponse parses this
		// reply with the same GetXgmnsrsbbResObj class.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", strYwid);
			Iterator<Map.Entry<String, Object>> iter = mapData.entrySet().iterator(); 
			while (iter.hasNext())
			{ 
			    Map.Entry<String, Object> entry = iter.next(); 
			    json.put(entry.getKey(), entry.getValue());
			} 

			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nssbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getQysdssbbForA");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5542, params, this);
		return true;			
	}
	
	/*
	 * 递交企业所得税表A
	 */
	public boolean bSubmitQysdssbbForA(String strYwid)
	{
		// Posted under 5543; the reply is parsed with the same SubmitXgmnsrsbbResObj class as
		// 5513.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ywid", strYwid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","nssbServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","submitQysdssbbForA");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5543, params, this);
		return true;			
	}
	
	/*
	 * 在线答题有效性检测
	 */
	public boolean bZxdtCheckValid(String strYhid)
	{
		// Posted to zxdtServicews under 5514 keyed by yhid; the reply becomes
		// ZxdtCheckValidResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","zxdtServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","checkValid");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5514, params, this);
		return true;			
	}
	
	/*
	 * 获取适用题目列表
	 */
	public boolean bZxdtGetTktsList(int iStartNo)
	{
		// The parameter holds only the start number with no object, for example 10 gives [10];
		// posted under 5515.
		JSONArray jArray = new JSONArray();
		boolean bSucc = false;
		try
		{
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","zxdtServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTktsList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5515, params, this);
		return true;			
	}
	
	/*
	 * 获取考试试题列表
	 */
	public boolean bZxdtGetExamList(String strZtkid)
	{
		// Posted under 5516 keyed by ztkid; the reply becomes ZxdtGetExamListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("ztkid", strZtkid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","zxdtServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getExamList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5516, params, this);
		return true;				
	}
	
	/*
	 * 提交考试信息
	 */
	public boolean bZxdtSubmitExamInfo(String strZtkid,ArrayList<HashMap<String, String>> arraySubmit)
	{
		// Builds submitInfo from each map's exam_id and option_id; a map missing either key
		// produces an object without that key. For example two answers give a submitInfo array of
		// two objects. A null currentUser makes the method return false before posting under 5517.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", currentUser.yhid);
			json.put("ztkid", strZtkid);
			JSONArray jSubmit = new JSONArray();
			// The array is attached before it is filled; the object keeps the same array
			// reference, so the entries added in the loop are part of the serialized parameter.
			json.put("submitInfo", jSubmit);
			for(int i=0;i<arraySubmit.size();i++)
			{
				HashMap<String, String> map = arraySubmit.get(i);
				JSONObject info = new JSONObject();
				info.put("exam_id",map.get("exam_id"));
				info.put("option_id",map.get("option_id"));
				jSubmit.put(info);
			}


			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","zxdtServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","submitExamInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5517, params, this);
		return true;				
	}
	
	/*
	 * 获取人员通讯录
	 */
	public boolean bGetRyAddressBookList(String strSwryxm,String strGdbz,int iStartNo)
	{
		// Paged request under 5518 filtered by swryxm and gdbz; the reply becomes
		// GetRyAddressBookListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swryxm", strSwryxm);
			json.put("gdbz", strGdbz);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getRyAddressBookList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5518, params, this);
		return true;						
	}
	
	/*
	 * 获取顶层税务机构
	 */
	public boolean bGetTopSwjgList(String strGdbz)
	{
		// Posted under 5519 keyed by gdbz; the reply becomes GetTopSwjgListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("gdbz", strGdbz);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getTopSwjgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5519, params, this);
		return true;								
	}
	
	/*
	 * 获取内设机构（自己）
	 */
	public boolean bGetSelfAddressSwjgList(String strJgdm)
	{
		// The institution code argument goes out as swjg_dm; posted under 5520.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_dm", strJgdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSelfAddressSwjgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5520, params, this);
		return true;										
	}
	
	/*
	 * 获取下级税务机构
	 */
	public boolean bGetChildrenAddressSwjgList(String strJgdm)
	{
		// Same swjg_dm request shape as bGetSelfAddressSwjgList but a different server method and
		// code 5521.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_dm", strJgdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getChildrenAddressSwjgList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5521, params, this);
		return true;											
	}
	
	/*
	 * 获取税务机构通讯录
	 */
	public boolean bGetSwjgAddressBookList(String strJgdm,String strSwryDm)
	{
		// Posted under 5522 with swjg_dm and swry_dm; the reply becomes
		// GetSwjgAddressBookListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_dm", strJgdm);
			json.put("swry_dm", strSwryDm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","oaswServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getSwjgAddressBookList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5522, params, this);
		return true;													
	}

	/*
	 * 预约纳税服务办税服务厅列表
	 */
	public boolean bGetBsfwtList(String strSwjg,int iStartNo)
	{
		// Paged request under 5531; yhid is added only when currentUser is set, so without a
		// session user the query carries only swjg_mc.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("swjg_mc", strSwjg);
            if(currentUser != null)
			    json.put("yhid", currentUser.yhid);
			jArray.put(json);
			jArray.put(iStartNo);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBsfwtList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5531, params, this);
		return true;															
	}

	/*
	 *  获取办税服务厅业务信息列表
	 */
	public boolean bGetBsfwtYwxxList(String strBsfwt)
	{
		// Posted to yyjhServicews under 5532 keyed by bsfwt_id.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("bsfwt_id", strBsfwt);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getBsfwtYwxxList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5532, params, this);
		return true;																	
	}
	
	/*
	 * 获取可预约日期
	 */
	public boolean bGetYwkyyrqList(String strBsfwt,String strYYYwlx,String strYM)
	{
		// The year-month argument is sent as sqny together with the hall and business type; posted
		// under 5533.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("bsfwt_id", strBsfwt);
			json.put("yyywlx_dm", strYYYwlx);
			json.put("sqny", strYM);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYwkyyrqList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5533, params, this);
		return true;																			
	}
	
	/*
	 *  获取可预约时间段
	 */
	public boolean bGetYysjdList(String strKyyrq,String strFwtid,String strYwlxdm)
	{
		// Posted under 5534 with kyyrq_id, bsfwt_id and yyywlx_dm; the reply becomes
		// GetYysjdListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("kyyrq_id", strKyyrq);
			json.put("bsfwt_id", strFwtid);
			json.put("yyywlx_dm", strYwlxdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYysjdList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5534, params, this);
		return true;																			
	}
	
	/*
	 * 获取预约人数信息
	 */
	public boolean bGetYyrsxx(String strKyysjd,String strKyyrq,String strFwtid,String strYwlxdm)
	{
		// Posted under 5535 with four selection keys; the reply becomes GetYyrsxxResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("kyysjd_dm", strKyysjd);
			json.put("kyyrq_id", strKyyrq);
			json.put("bsfwt_id", strFwtid);
			json.put("yyywlx_dm", strYwlxdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYyrsxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5535, params, this);
		return true;																	
	}
	
	/*
	 * 提交预约信息
	 */
	public boolean bSubmitYyxx(String strYhid,String strBsfwt,String strYyywlx,String strYyrq,String strYyrqdm,String strKyysjd,String strSwjgdm)
	{
		// strYyrq is sent under both yyrq and kyyrq, while strYyrqdm goes under kyyrq_id; posted
		// under 5536.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("bsfwt_id", strBsfwt);
			json.put("yyywlx_dm", strYyywlx);
			json.put("yyrq", strYyrq);
			json.put("kyyrq", strYyrq);
			json.put("kyyrq_id", strYyrqdm);
			json.put("kyysjd_dm", strKyysjd);
			json.put("swjg_dm", strSwjgdm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","submitYyxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5536, params, this);
		return true;																		
	}
	
	/*
	 * 获取预约计划列表
	 */
	public boolean bGetYyjhList(String strYhid)
	{
		// Posted under 5537 keyed by yhid; the reply becomes GetYyjhListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getYyjhList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5537, params, this);
		return true;																				
	}
	
	/*
	 * 预约计划取消
	 */
	public boolean bCancelYyjhxx(String strYyjhhm)
	{
		// The argument is sent under the key yyjhjhm; posted under 5538 and parsed as
		// CancelYyjhxxResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yyjhjhm", strYyjhhm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yyjhServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","cancelYyjhxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5538, params, this);
		return true;																			
	}
	
	/*
	 * 保存意见反馈
	 */
	public boolean bSaveYjfkxx(String strBt,String strNr)
	{
		// Sends only fkbt and fknr, with no user id, under 5539.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("fkbt", strBt);
			json.put("fknr", strNr);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","yjfkServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","saveYjfkxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5539, params, this);
		return true;																			
	}
	
	/*
	 * 自然人个人所得税信息
	 */
	public boolean bGetZrrGrsdsxx(String strSfz,String strStartrq,String strEndrq)
	{
		// The date range goes out as sssqq and sssqz next to sfzhm; posted under 5540.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("sfzhm", strSfz);
			json.put("sssqq", strStartrq);
			json.put("sssqz", strEndrq);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","grsdsServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getZrrGrsdsxx");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5540, params, this);
		return true;																				
	}
	
	/*
	 * 我的积分
	 */
	public boolean bGetMyScore(String strYhid)
	{
		// Posted to zxdtServicews under 5541; the reply becomes GetMyScoreResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","zxdtServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getMyScore");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(5541, params, this);
		return true;																				
	}
	
	/*
	 * 询问用户给自己授权信息接口
	 */
	public boolean bApplyUserAuthorize(String strYhid,String strGroupId,String strDhhm)
	{
		// Posted under 8874 with yhid, group_id and dhhm; the reply becomes
		// ApplyUserAuthorizeResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			json.put("group_id", strGroupId);
			json.put("dhhm", strDhhm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","applyUserAuthorize");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8874, params, this);
		return true;																					
	}
	
	/*
	 * 获取委托申请列表
	 */
	public boolean bShowWtsqList(String strYhid)
	{
		// Same server method showWtsqList as bGetWtsqList, but keyed by yhid with no start number
		// and posted under 8875, so the reply becomes ShowWtsqListResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("yhid", strYhid);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","showWtsqList");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8875, params, this);
		return true;																					
	}
	
	/*
	 * 获取被授用户信息
	 */
	public boolean bGetAuthorizeUserInfo(String strDhhm)
	{
		// Posted under 8876 keyed by dhhm; the reply becomes GetAuthorizeUserInfoResObj.
		JSONArray jArray = new JSONArray();
		JSONObject json = new JSONObject();
		boolean bSucc = false;
		try
		{
			json.put("dhhm", strDhhm);
			jArray.put(json);
		}
		catch(Exception e)
		{
			return bSucc;
		}
		
		LinkedList<BasicNameValuePair> params = new LinkedList<BasicNameValuePair>();
		BasicNameValuePair pair1 = new BasicNameValuePair("interfacename","loginServicews");
		BasicNameValuePair pair2 = new BasicNameValuePair("methodname","getAuthorizeUserInfo");
		BasicNameValuePair pair3 = new BasicNameValuePair("parameter",jArray.toString());
		params.add(pair1);
		params.add(pair2);
		params.add(pair3);
		
		httpService.postWebserviceRequest(8876, params, this);
		return true;																					
	}
	
	


	//----------独立于网络之外的托管变量的实时刷新--------------------------------------------------------------------------
	public void refreshMyBindingArray(ArrayList<GetUserGroupListItem> array)
	{
		// Replaces the contents in place, so references held to arrayAllMyBinding see the new
		// entries; passing arrayAllMyBinding itself would clear it before copying and leave it
		// empty.
		arrayAllMyBinding.clear();
		arrayAllMyBinding.addAll(array);
	}
	
	/**
	 * Same in-place replacement for arrayAllSwry, with the same rule that the argument must be a
	 * different list.
	 */
	public void refreshMySwryArray(ArrayList<GetSwryUserInfoItem> array)
	{
		arrayAllSwry.clear();
		arrayAllSwry.addAll(array);
	}
	
	//----------友盟推送管理-----------------------------------------------------------------------------
	public void UMPushEnable(final Context c)
	{
		// Replaces the agent stored by initAboutUMPush with the one obtained from c; the
		// registration callback fills strUMDeviceToken later, so it stays null until registration
		// completes.
		mPushAgent = PushAgent.getInstance(c);
		
		if(mPushAgent != null)
		{
			mPushAgent.enable(new IUmengRegisterCallback() {
				
				@Override
				public void onRegistered(String registrationId) {
					strUMDeviceToken = UmengRegistrar.getRegistrationId(c);
					new Handler().post(new Runnable() {
						
						@Override
						public void run() {
							Log.i("UMDeviceToken", strUMDeviceToken);
						}
					});
				}
			});
		}
	}
	
	/**
	 * Gets the agent from this application and disables push; mPushAgent keeps that instance
	 * afterwards.
	 */
	public void UMPushDisable()
	{
		mPushAgent = PushAgent.getInstance(this);
		if(mPushAgent != null)
		{
			mPushAgent.disable();
		}
	}
	
	//---------辅助线程配合------------
    private static final int MSG_ADD_TAGS           =51;
    /**
     * Message codes handled by AssistHandler; each sends the message payload back to the push
     * method that posted it.
     */
    private static final int MSG_DEL_TAGS           =52;
    private static final int MSG_ADD_ALIAS          =53;
    private static final int MSG_DEL_ALIAS          =54;
	
    /**
     * Called from any thread but the assist thread, the list is posted to assistHandler and this
     * method runs again on the assist thread, where the else branch adds each tag. assistHandler
     * must already exist; with mPushAgent null nothing happens, and the first exception stops the
     * loop and is only logged.
     */
    public void addUMPushTags(ArrayList<String> tags)
    {
    	if(mPushAgent != null)
    	{
    		if(Thread.currentThread() != assistThread)
    		{
    			Message msg = new Message();
    			msg.what = MSG_ADD_TAGS;
    			msg.obj = tags;
    			assistHandler.sendMessage(msg);
    		}
    		else
    		{
    			try
    			{
					for(String tag:tags)
					{
						mPushAgent.getTagManager().add(tag);
					}
    			}
    			catch(Exception e)
    			{
    				Log.v("TaxApplication-addUMPushTags:",e.getMessage() == null? "null":e.getMessage());
    			}
    		}
    	}
    }

    /**
     * A null list resets all tags instead of deleting one by one, and that null travels unchanged
     * through the assist-thread message.
     */
    public void  delUMPushTags(ArrayList<String> tags)
    {
    	if(mPushAgent != null)
    	{
    		if(Thread.currentThread() != assistThread)
    		{
    			Message msg = new Message();
    			msg.what = MSG_DEL_TAGS;
    			msg.obj = tags;
    			assistHandler.sendMessage(msg);
    		}
    		else
    		{
    			try
    			{
    				if(tags == null)
    				{
    					mPushAgent.getTagManager().reset();
    				}
    				else
    				{
						for(String tag:tags)
						{
							mPushAgent.getTagManager().delete(tag);
						}
    				}
    			}
    			catch(Exception e)
    			{
    				Log.v("TaxApplication-delUMPushTags:",e.getMessage() == null? "null":e.getMessage());
    			}
    		}
    	}
    }
   
    
    /**
     * Each alias is a map with a Value and a Type entry; the assist-thread routing and error
     * handling work as in addUMPushTags.
     */
    public void addUMPushAlias(ArrayList<HashMap<String, String>> arrayAlias)
    {
    	if(mPushAgent != null)
    	{
    		if(Thread.currentThread() != assistThread)
    		{
    			Message msg = new Message();
    			msg.what = MSG_ADD_ALIAS;
    			msg.obj = arrayAlias;
    			assistHandler.sendMessage(msg);
    		}
    		else
    		{
    			try
    			{
					for(int i=0;i<arrayAlias.size();i++)
					{
						HashMap<String, String> alias = arrayAlias.get(i);
						mPushAgent.addAlias(alias.get("Value"),alias.get("Type"));
					}
    			}
    			catch(Exception e)
    			{
    				Log.v("TaxApplication-addUMPushAlias:",e.getMessage() == null? "null":e.getMessage());
    			}
    		}
    	}
    }
   
    /**
     * Removes each Value and Type alias on the assist thread, routed the same way as
     * addUMPushAlias.
     */
    public void delUMPushAlias(ArrayList<HashMap<String, String>> arrayAlias)
    {
    	if(mPushAgent != null)
    	{
    		if(Thread.currentThread() != assistThread)
    		{
    			Message msg = new Message();
    			msg.what = MSG_DEL_ALIAS;
    			msg.obj = arrayAlias;
    			assistHandler.sendMessage(msg);
    		}
    		else
    		{
    			try
    			{
					for(int i=0;i<arrayAlias.size();i++)
					{
						HashMap<String, String> alias = arrayAlias.get(i);
						mPushAgent.removeAlias(alias.get("Value"),alias.get("Type"));
					}
    			}
    			catch(Exception e)
    			{
    				Log.v("TaxApplication-delUMPushAlias:",e.getMessage() == null? "null":e.getMessage());
    			}
    		}
    	}
    }
 
    
    //---------接收到Message的处理---------------
    public void setRecieveMessageIsOrNot(boolean bIs)
    {
    	// Needs mPushAgent to be non-null, which holds once initAboutUMPush has run in onCreate
    	// and PushAgent.getInstance returned an agent.
    	mPushAgent.setNotificaitonOnForeground(bIs);
    }
    
    /**
     * Plays the device's default notification sound once.
     */
    public void playVoiceInfo()
    {
    	//声音
    	Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);  
    	Ringtone r = RingtoneManager.getRingtone(this, notification);  
    	r.play();
    }
    
    public void playShake()
    {
    	//震动
    	Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
    	// The first value is a wait and the values then alternate on and off, all in milliseconds:
    	// wait 100, buzz 400, pause 100, buzz 400, for 1000 ms in total.
    	long [] pattern = {100,400,100,400};   // 停止 开启 停止 开启 
    	// A repeat index of -1 plays the pattern once.
    	vibrator.vibrate(pattern, -1); 

    }
    
    public void setPreference()
    {
    	
    }
    
    /**
     * Returns the instance stored in onCreate; null before the application has been created.
     */
    public static TaxApplication getCenter()
    {
    	return singleton;
    }
    
  
    
    /**
     * Delegates to the adapter created in onCreate; the push-list, top-image and alias paths in
     * this class all read through it.
     */
    public SQLiteDatabase getdb()
    {
    	return mDbAdapter.getdb();
    }
    
    public void closedb()
    {
    	mDbAdapter.closedb();
    }
    
    /**
     * Clears the session user and both binding lists in place, so the list objects stay the same
     * and only their contents go.
     */
    public void clearCurrentAndBinding()
    {
    	currentUser = null;
    	arrayAllMyBinding.clear();
    	arrayAllSwry.clear();
    }
    
    /**
     * Appends to the given list without clearing it: first nsrmc of each binding, then swryxm of
     * each entry in arrayAllSwry. For example two bindings and one swry entry add three names.
     */
    public void getCheckedUserList(List<String> list)
    {
    	for(int i=0;i<arrayAllMyBinding.size();i++)
    	{
    		list.add(arrayAllMyBinding.get(i).nsrmc);
    	}
    	for(int i=0;i<arrayAllSwry.size();i++)
    	{
    		list.add(arrayAllSwry.get(i).swryxm);
    	}
    }
    
    //---------APP基础函数--------------------------------------
	@Override
	public void onCreate() 
	{
		// The order below matters: later steps use objects created by earlier ones.
		super.onCreate();
		// Set before anything else so code run during the steps below that calls getCenter gets
		// this instance.
		singleton = this;

        //程序异常记录(启动记录)
        CrashHandler crashHandler = CrashHandler.getInstance();
        crashHandler.init(getApplicationContext());

        // Starts each process with no session user and no bindings.
        arrayAllMyBinding.clear();
	    currentUser = null;

		//初始化百度地图全局Context
		SDKInitializer.initialize(getApplicationContext());

		// The listener list must exist before registerListener at the end of onCreate and before
		// any reply reaches processCallBack.
		arrayServerLsner = new ArrayList<DataManagerListener>();
		// The database adapter must exist before initUmAlias, initUmTags, the push list or the
		// top-image reply call getdb.
		mDbAdapter = new TaxDbAdapter(this, CenterCommon.getDbPath());

		// Created before the assist thread starts, so every reply or network error has a
		// main-thread handler to go to.
		mainHandler = new MainHandler(this);
		// The constructor starts the thread; httpService and assistHandler are set later on that
		// thread, so they may still be null when onCreate returns.
		new CenterAssistThread();
		
		httpDownload = new WJHttpDownloadService();
		
		// Uses messageHandler, which the field initializer set when the object was constructed,
		// before onCreate ran.
		initAboutUMPush();
		mUpdateCheck = new UpdateCheck(this);
		
		// Registers the application itself so getDataFromServerFinished receives the 8900
		// code-list reply.
		registerListener(this);
		checkLocalDir();
	}
	
	/**
	 * Builds base path plus log on first use and creates that one directory level if missing;
	 * returns an empty string when there is no base path, and then tries again on the next call.
	 */
	public String getLogPath()
	{
		if(mLogPath.length() == 0)
		{
			String basePath = CenterCommon.getBaseSdPath();
			if(basePath == null)
			{
				return "";
			}
			
			mLogPath = basePath + "log";
			File fpDbDir = new File(mLogPath);
			if (!fpDbDir.exists())
				fpDbDir.mkdir();
		}
		
		return mLogPath;
	}
	
	
	/**
	 * Sets the click handler and the message handler on the push agent; a custom click action
	 * triggers a push-list fetch, which the isInGetingPush guard can turn into a no-op.
	 */
	private void initAboutUMPush()
	{
		mPushAgent = PushAgent.getInstance(this);
		UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler(){
		        @Override
		        public void dealWithCustomAction(Context context, UMessage msg) {
		            Log.v("Push自定义","收到通知 主动获取消息");
		            Toast.showToast(getApplicationContext(), "Push自定义 dealWithCustomAction");
		            bGetUnreadPushList();
		        }
		};
		
		mPushAgent.setNotificationClickHandler(notificationClickHandler);
	    mPushAgent.setMessageHandler(messageHandler);
	    
	}
	
	/**
	 * Builds one alias per TBLUser row, using its strYhId as Value and a fixed Type string, then
	 * hands the list to addUMPushAlias, which moves the work to the assist thread.
	 */
	public void initUmAlias()
	{
		ArrayList<HashMap<String, String>> arrayAlias = new ArrayList<HashMap<String, String>>();
		ArrayList<TBLUser> userlist = TBLUser.getAllDBData(getdb());
		for(TBLUser user:userlist)
		{
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("Value", user.strYhId);
			map.put("Type","TENCENT_WEIBO");
			arrayAlias.add(map);
		}
		
		addUMPushAlias(arrayAlias);
	}
	
	/**
	 * Adds the last stored user's yhid when there is one, plus a fixed shared tag, so the list is
	 * never empty even with no stored user.
	 */
	public void initUmTags()
	{
		ArrayList<String> arrayTags = new ArrayList<String>();
		TBLNewUser user = TBLNewUser.getLastUser(getdb());
		if(user != null)
		{
			arrayTags.add(user.yhid);
		}
		
		arrayTags.add("gztax_alluser");
		addUMPushTags(arrayTags);

	}

	
	/**
	 * Only calls the superclass; nothing here closes the database or stops the assist thread.
	 */
	@Override
	public void onTerminate()
	{
		super.onTerminate();
	}
	
	
	/**
	 * Creates OtherDir under the base storage path, one level only, and puts an empty .nomedia
	 * file in it; with no base path strOtherDir stays null.
	 */
	private void checkLocalDir()
	{
		String basePath = CenterCommon.getBaseSdPath();
		if(basePath == null)
		{
			return;
		}
		
		strOtherDir = basePath + "OtherDir";
		File fpDir = new File(strOtherDir);
		if (!fpDir.exists())
			fpDir.mkdir();
		 
		// An empty file named .nomedia is the platform's marker telling the media scanner to skip
		// the folder; createNewFile just returns false when the file already exists.
		String noMidiaFile = strOtherDir + "/.nomedia";
		File fpDir1 = new File(noMidiaFile);
        try 
        {
			fpDir1.createNewFile();
		} 
        catch (Exception e) 
		{
			Log.v("TaxApplication", e.getMessage()==null?"null":e.getMessage());
		}
	}
	
	//--------------消息通知相关--------------
    private final class MyUmengMessageHandler extends UmengMessageHandler  
	{  
        /**
         * Copies title, ticker and text into a map, starts a push-list fetch, and shows a
         * notification whether the app is in the background or not; only in the foreground is
         * processPushMessage also called.
         */
        @Override  
        public void dealWithCustomMessage(Context context, UMessage msg) 
        {  
        	Log.v("Push自定义","Message come");
            Toast.showToast(getApplicationContext(), "Push消息 dealWithCustomMessage");
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("title", msg.title);
            map.put("ticker",msg.ticker);
            map.put("text",msg.text);
            
            bGetUnreadPushList();//主动获取消息方案
            
            if(CenterCommon.isAppInBackground(TaxApplication.this))
            {
            	showPushNotification(map);
            }  
            else
            {
            	showPushNotification(map);
            	processPushMessage(map);
            }  
        }
    }
    
    /**
     * Only writes a log line; the map is not read.
     */
    private void processPushMessage(HashMap<String, String> map)
    {
    	Log.v("Push自定义","processPushMessage");
    }
    
    /**
     * Builds and posts a notification from title, ticker and text; sound and vibration follow the
     * SOUND and SHAKE preferences, and tapping it opens LoadingActivity.
     */
    private void showPushNotification(Map<String, String> map)
    {
    	Log.v("Push自定义","showPushNotification");
    	int iAlermType = 0;
		SharedPreferences settings = getSharedPreferences("SETTING_Infos",0);
		// Only a stored value of exactly 1, or a missing key through the default 1, adds the sound
		// flag; the vibration check below works the same way.
		if(settings.getInt("SOUND", 1) == 1)//声音 0-关闭 其他-开启
		{
			iAlermType |= Notification.DEFAULT_SOUND;
		}
		
		if(settings.getInt("SHAKE", 1) == 1)//震动 0-关闭 其他-开启
		{
			iAlermType |= Notification.DEFAULT_VIBRATE;
		}
    	
    	
    	NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);	
	    NotificationCompat.Builder mBuilder =new NotificationCompat.Builder(this);
	    
	    // The tolist extra set to 1 goes to LoadingActivity; FLAG_ACTIVITY_NEW_TASK is needed
	    // because a PendingIntent starts the activity outside any existing activity, and CLEAR_TOP
	    // removes activities above an existing instance.
	    Intent continueIntent = new Intent(this, LoadingActivity.class);
	    continueIntent.putExtra("tolist", "1");
	    continueIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_NEW_TASK);
		// FLAG_CANCEL_CURRENT with request code 0 cancels any earlier matching PendingIntent and
		// makes a new one, so the tap always carries this intent's extras.
		PendingIntent continuePendingIntent = PendingIntent.getActivity(this, 0, continueIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		mBuilder.setContentTitle(map.get("title")).setContentIntent(continuePendingIntent)
		.setWhen(System.currentTimeMillis())
		.setPriority(NotificationCompat.PRIORITY_DEFAULT)
		.setAutoCancel(true).setOngoing(false)
		.setDefaults(iAlermType);
		
		mBuilder.setSmallIcon(R.drawable.appiconnx);
		
		// Ticker and text are joined with no separator, and a null value appears as the word null
		// in the notification text.
		String strInfo = (String)map.get("ticker") +  map.get("text");
		mBuilder.setContentText(strInfo);
		mBuilder.setTicker(strInfo);
		
		// Posting under the fixed NotificationId replaces any earlier push notification.
		mNotificationManager.notify(NotificationId, mBuilder.build());
    }
    
    /**
     * Static so it can be called with any Context; removes only the notification posted under
     * NotificationId.
     */
    public static void cancelNotification(Context cc)
    {
    	NotificationManager notificationManager = (NotificationManager) cc.getSystemService(NOTIFICATION_SERVICE);
    	notificationManager.cancel(NotificationId);
    }
    

    
	/**
	 * Receives replies on the main thread; the weak reference keeps the handler from holding the
	 * application strongly.
	 */
	private static class MainHandler extends Handler
	{
		private final WeakReference<TaxApplication> objRef;
		public MainHandler(TaxApplication obj)
		{
			objRef = new WeakReference<TaxApplication>(obj);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			// When the application has been collected, the handler quits the looper it runs on and
			// drops the message.
			if(objRef.get() == null)
			{
				Looper.myLooper().quit();
				return;
			}
			
			TaxApplication objCenter = objRef.get();
			switch(msg.what)
			{
			// Server errors and normal replies both go to processCallBack; listeners tell them
			// apart only by the errorcode in the map.
			case CenterCommon.MSG_SERVER_ERROR:
				objCenter.processCallBack((HashMap<String,Object>)msg.obj);
				break;
				
			case CenterCommon.MSG_SERVER_RESPONSE:
				objCenter.processCallBack((HashMap<String,Object>)msg.obj);
				break;
					
			}
		}
	}
	
	/**
	 * Runs on the assist thread and sends each queued tag or alias request back into the matching
	 * public method, which now takes its direct branch because the current thread is assistThread.
	 */
	private static class AssistHandler extends Handler
	{
		private final WeakReference<TaxApplication> objRef;
		
		public AssistHandler(TaxApplication obj)
		{
			objRef = new WeakReference<TaxApplication>(obj);
		}
		
		@Override
		public void handleMessage(Message msg)
		{
			if(objRef.get() == null)
			{
				Looper.myLooper().quit();
				return;
			}
			
			switch(msg.what)
			{ 
			case MSG_ADD_TAGS:
			{
				TaxApplication c =objRef.get();
				ArrayList<String> tags = (ArrayList<String>)msg.obj;
				c.addUMPushTags(tags);
				break;
			}
			case MSG_DEL_TAGS:
			{
				TaxApplication c =objRef.get();
				ArrayList<String> tags = (ArrayList<String>)msg.obj;
				c.delUMPushTags(tags);
				break;
			}
			case MSG_ADD_ALIAS:
			{
				TaxApplication c =objRef.get();
				ArrayList<HashMap<String, String>> arrayAlias = (ArrayList<HashMap<String, String>>)msg.obj;
				c.addUMPushAlias(arrayAlias);
				break;
			}
			case MSG_DEL_ALIAS:
			{
				TaxApplication c =objRef.get();
				ArrayList<HashMap<String, String>> arrayAlias = (ArrayList<HashMap<String, String>>)msg.obj;
				c.delUMPushAlias(arrayAlias);
				break;
			}
			}
			
		}
	}
	
	/**
	 * Owns the assist thread: the constructor starts it and run sets up the looper, assistHandler
	 * and httpService on it.
	 */
	private class CenterAssistThread implements Runnable
	{
		public CenterAssistThread()
		{
			assistThread = new Thread(this);
			assistThread.start();
		}
		
		
		@Override
		public void run()
		{
			// A Looper must be prepared before a Handler is created on this thread, or the Handler
			// constructor throws.
			Looper.prepare();
			assistHandler = new AssistHandler(TaxApplication.this);
			// Request methods without a null check depend on this line having run before they are
			// called.
			httpService = new WJHttpNetService();
			// Blocks here handling messages for the rest of the thread's life, until its looper
			// quits.
			Looper.loop();
		}
	}

	/**
	 * Parses the reply envelope, builds the result object on the calling thread, and posts a map
	 * with transcode, errorcode, errormsg and optional resobj to mainHandler, so listeners always
	 * run on the main thread.
	 */
	@Override
	public void onGetResponseFromServer(int transeCode, Object buffer,
			LinkedList<BasicNameValuePair> params) 
	{
		try
		{
			String sbuffer = (String)buffer;
			JSONObject json = new JSONObject(sbuffer);
			// getString turns a numeric rescode into text, so both "0" and 0 give 0; a missing or
			// non-numeric rescode, or a missing errmsg, throws and goes to the 9998 branch.
			int errorcode = Integer.parseInt(json.getString("rescode"));
			String errormsg = json.getString("errmsg");
			Object o = null;
			// With a nonzero rescode no result object is built; listeners get that code and errmsg
			// with a null objRet.
			if(errorcode == 0)
			{
				// Can still return null with errorcode 0, for an unknown code or a failed parse,
				// so listeners must check objRet for null even on success.
				o = processResponse(transeCode, json, params);			
			}
			
			//返回UI主线程
			Message msg = new Message();
			msg.what = CenterCommon.MSG_SERVER_RESPONSE;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("transcode", String.valueOf(transeCode));
			map.put("errorcode",String.valueOf(errorcode));
			map.put("errormsg",errormsg);
			if(o != null)
			{
				map.put("resobj", o);
			}
			msg.obj = map;
			mainHandler.sendMessage(msg);
		}
		catch(Exception e)
		{
			Message msg = new Message();
			msg.what = CenterCommon.MSG_SERVER_ERROR;
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("transcode", String.valueOf(transeCode));
			// 9998 marks a reply body that could not be parsed, 9999 a network error; for example
			// a body abc for request 8884 reaches listeners as code 8884 with errorcode 9998 and
			// no result object.
			map.put("errorcode","9998");
			map.put("errormsg","格式不符!");
			msg.obj = map;
			mainHandler.sendMessage(msg);
		}
		
	}

	/**
	 * Turns a transport failure into the same map shape as a reply, with errorcode 9999 and the
	 * network message, and posts it to the main thread.
	 */
	@Override
	public void onNetError(int transeCode, String strMsg, LinkedList<BasicNameValuePair> params) 
	{
		Message msg = new Message();
		msg.what = CenterCommon.MSG_SERVER_ERROR;
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("transcode", String.valueOf(transeCode));
		map.put("errorcode","9999");
		map.put("errormsg",strMsg);
		msg.obj = map;
		mainHandler.sendMessage(msg);
		
	}
	
	/**
	 * Maps each transaction code to its result class and runs the side effects tied to a few
	 * codes; it is only called when rescode is 0, and any exception gives null.
	 */
	private Object processResponse(int transeCode,JSONObject retJson,LinkedList<BasicNameValuePair> params)
	{
		Object o = null;
		
		try
		{
			// The result object is read before the switch, so every code, including 8872 and 6611
			// whose classes ignore it, needs a result object in the reply.
			JSONObject result = retJson.getJSONObject("result");
			switch(transeCode)
			{
			//登录相关
			case 8881:
				o = new LoginResObj(result);
				break;
			case 8871:
				o = new QyfrSqResObj(result);
				break;
			case 8872:
				o = new QyfrQxsqResObj();
				break;
			case 8873:
				o = new GetWtsqListResObj(result);
				break;
				
			case 8882:
				o = new GetVerInfoResObj(result);
				//版本更新检查
				mUpdateCheck.onGetVersionInfo((GetVerInfoResObj)o);
				break;
				
			case 8883:
				o = new GetTzggListResObj(result);
				break;
				
			case 8884:
				o = new GetTzggDetailResObj(result);
				break;
				
			case 8885:
				o = new GetZcfgListResObj(result);
				break;
				
			case 8886:
				o = new GetZcfgDetailResObj(result);
				break;
				
			case 8887:
				o = new GetBszndlListResObj(result);
				break;
				
			case 8888:
				o = new GetBsznwzListResObj(result);
				break;
				
			case 8889:
				o = new GetBsznDetailResObj(result);
				break;
				
			case 8890:
				o = new GetBsdtListResObj(result);
				break;
				
			case 8891:
				o = new GetZqrlMonthResObj(result);
				break;
				
			case 8893:
				o = new GetNszxQussListResObj(result);
				break;
				
			case 8892:
				o = new GetNszxQuessDetailResObj(result);
				break;
				
			case 8894:
				o = new GetNszxGkXxListResObj(result);
				break;
				
			case 8895:
				o = new GetNszxgkxxDetailResObj(result);
				break;
				
			case 8896:
				o = new SendNszxQussResObj(result);
				break;

			case 8898:
				o = new GetMyYyfwReplyResObj(result);
				break;
				
			case 8899:
				o = new SendYyfwResObj(result);
				break;

			case 8900:
				// Codes 8900 and 5503 parse the array member of result instead of the whole
				// object.
				o = new GetCodeListResObj(result.getJSONArray("array"));
				break;
				
			case 8901:
				o = new GetSscxListResObj(result);
				break;
				
			case 8902:
				o = new SsywListResObj(result);
				break;
				
			case 8903:
				o = new GetClassListResObj(result);
				break;
				
			case 8904:
				o = new GetClassDetailResObj(result);
				break;
				
			case 8905:
				o = new SaveClassBmxxResObj(result,params);
				break;


			case 8906:
				o = new GetNsrxxVideoResObj(result);
				break;
				
			case 8907:
				o = new GetFpxxResObj(result);
				break;
				
			case 8908:
				o = new CheckNsrssywResObj(result);
				break;
			case 8909:
				o = new ErwmsbResObj(result);
				break;
			case 8910:
				o = new ModifyPasswdResObj(result);
				break;
			case 8911:
				o = new GetSbbdlResObj(result);
				break;
			case 8912:
				o = new GetSbbxlResObj(result);
				break;
			case 8913:
				o = new GetSbbResObj(result);
				break;
			case 8914:
				o = new GetSjswjgListResObj(result);
				break;
			case 8915:
				o = new GetSjswjgListResObj(result);
				break;
				
			case 8916:
				o = new GetYyhfqkListResObj(result);
				break;
				
			case 8917:
				o = new GetYyfwReplyResObj(result);
				break;
				
			case 8918:
				o = new GetLastTopImgListResObj(result,getdb());
				// Runs after the rows have been saved through getdb, so the download pass below
				// reads the newly stored images.
				beginDownloadPicture();
				break;
				
			case 8919:
				o = new GetTopImgTextResObj(result);
				break;
				
			case 8920:
				o = new GetSsywDefineInfoResObj(result);
				break;
				
			case 8921:
				o = new GetCascadeSelInfoResObj(result,params);
				break;
				
			case 8922:
				o = new GetReadonlyLabelValueResObj(result,params);
				break;
			case 8923:
				o = new SsywSubmitResObj(result);
				break;
				
			case 9900:
				// These side effects run only for a reply with rescode 0, so GETPUSHLASTTIME moves
				// forward only after a successful fetch, while processCallBack clears the guard
				// for failures too.
				o = new GetUnreadPushListResObj(result,getdb());
				
				SharedPreferences settings = getSharedPreferences("SETTING_Infos",0);
				settings.edit().putString("GETPUSHLASTTIME", CenterCommon.calendarToString(Calendar.getInstance())).commit();
				isInGetingPush = false;
				
				// The broadcast is sent after the new data and time are saved, so receivers read
				// the updated database.
				sendBroadcast(intentMsg);
				break;
				
			case 9981:
				o = new GetJzxxListResObj(result);
				break;
			case 9982:
				o = new SaveJzxxResObj(result);
				break;
			case 9983:
				o = new GetNsrwqxxListResObj(result);
				break;
			case 9984:
				o = new SaveNsrwqxxResObj(result);
				break;	
			case 9985:
				o = new CheckXgmqysbResObj(result);
				break;
			case 9986:
				o = new SaveXgmqysbxxResObj(result);
				break;
			case 9987:
				o = new SecondValidNsrxxResObj(result);
				break;
				
			case 6601:
				o = new RegisterUserInfoResObj(result);
				break;
				
			case 6602:
				o = new GetRegisterUserIdentifierResObj(result);
				break;
			case 6603:
				o = new UserLoginResObj(result);
				break;
			case 6604:
				o = new GetUserNsrxxResObj(result);
				break;
			case 6605:
				o = new GetNsrxxIdentifierResObj(result);
				break;
			case 6606:
				o = new UserBindingResObj(result);
				break;
			case 6607:
				o = new GetUserGroupListResObj(result);
				break;
			case 6608:
				o = new RemoveBindingResObj(result);
				break;
			case 6609:
				o = new GetTsxxlbListResObj(result);
				break;
			case 6611:
				o = new SaveUserTsxxdzResObj();
				break;
			case 6612:
				o = new GetBsznswjgListResObj(result);
				break;
			case 6613:
				o = new GetSscxlxListResObj(result);
				break;
			case 6614:
				o = new GetGsFpkjxxResObj(result);
				break;
			case 6615:
				o = new GetNsrxydjxxResObj(result);
				break;
				
			case 6621:
				o = new CheckUserNameResObj(result,params);
				break;
				
			case 6622:
				o = new FindPasswdResObj(result);
				break;
				
			case 6623:
				o = new GetSystemDateResObj(result);
				break;
				
			case 5501:
				o = new GetSwryBindingIdentifierResObj(result);
				break;
				
			case 5502:
				o = new SwryUserBindingResObj(result);
				break;
				
			case 5503:
				o = new GetSwryUserInfoResObj(result.getJSONArray("array"));
				break;
				
			case 5504:
				o = new RemoveSwryUserBindingResObj(result);
				break;
			
			case 5505:
				o = new GetCommonIdentifierResObj(result);
				break;
				
			case 5506:
				o = new SaveIDCardValidationResObj(result);
				break;
				
			case 5507:
				o = new GetTzggListOAResObj(result);
				break;
				
			case 5508:
				o = new GetTzggDetailOAResObj(result);
				break;
			
			case 5509:
				o = new GetGwxxListResObj(result);
				break;
				
			case 5510:
				o = new GetGwxxDetailResObj(result);
				break;
				
			case 5511:
				o = new ChecksbValidateResObj(result);
				break;
				
			case 5512:
				o = new GetXgmnsrsbbResObj(result);
				break;
			
			case 5513:
				o = new SubmitXgmnsrsbbResObj(result);
				break;
			
			case 5542:
				o = new GetXgmnsrsbbResObj(result);
				break;
				
			case 5543:
				o = new SubmitXgmnsrsbbResObj(result);
				break;					
			case 5514:
				o = new ZxdtCheckValidResObj(result);
				break;	
				
			case 5515:
				o = new ZxdtGetTktsListResObj(result);
				break;	
				
			case 5516:
				o = new ZxdtGetExamListResObj(result);
				break;	
				
			case 5517:
				o = new ZxdtSubmitExamInfoResObj(result);
				break;	
			case 5518:
				o = new GetRyAddressBookListResObj(result);
				break;	
			case 5519:
				o = new GetTopSwjgListResObj(result);
				break;	
			case 5520:
				o = new GetSelfAddressSwjgListResObj(result);
				break;	
			case 5521:
				o = new GetChildrenAddressSwjgListResObj(result);
				break;
			case 5522:
				o = new GetSwjgAddressBookListResObj(result);
				break;
			case 5531:
				o = new GetBsfwtListResObj(result);
				break;
			case 5532:
				o = new GetBsfwtYwxxListResObj(result);
				break;
			case 5533:
				o = new GetYwkyyrqListResObj(result);
				break;
			case 5534:
				o = new GetYysjdListResObj(result);
				break;
			case 5535:
				o = new GetYyrsxxResObj(result);
				break;
			case 5536:
				o = new SubmitYyxxResObj(result);
				break;
			case 5537:
				o = new GetYyjhListResObj(result);
				break;
			case 5538:
				o = new CancelYyjhxxResObj(result);
				break;
			case 5539:
				o = new SaveYjfkxxResObj(result);
				break;
			case 5540:
				o = new GetZrrGrsdsxxResObj(result);
				break;
			case 5541:
				o = new GetMyScoreResObj(result);
				break;
				
			case 8874:
				o = new ApplyUserAuthorizeResObj(result);
				break;
				
			case 8875:
				o = new ShowWtsqListResObj(result);
				break;
				
			case 8876:
				o = new GetAuthorizeUserInfoResObj(result);
				break;
				
			}
		}
		catch(Exception e)
		{
		  // Any parsing failure is logged and turned into a null result object while the reply's
		  // errorcode stays as sent.
		  Log.v("TaxApplication:processResponse",e.getMessage()==null?"null":e.getMessage());
		  o = null;
		}
		
		return o;
	}
	
	/**
	 * Hands each TblTopimage row returned by getAllData to PicDownService for download; the
	 * isDownloaded result does not affect whether a row is handed over.
	 */
	private void beginDownloadPicture()
	{
		List<TblTopimage> list = TblTopimage.getAllData(getdb(),5);
		for(TblTopimage data:list)
		{
			data.isDownloaded();
			PicDownService.startDownloadFileTask(getApplicationContext(), data);
		}		
	}

	/**
	 * Runs on the main thread for every posted reply; 9900 stays inside this class and every other
	 * code goes to each listener in registration order.
	 */
	private void processCallBack(HashMap<String, Object> map)
	{
		int iTransCode = Integer.parseInt((String)map.get("transcode"));
		int iErrorCode = Integer.parseInt((String)map.get("errorcode"));
		
		if(iTransCode == 9900 )
		{
			// Clearing the guard here also covers failed fetches and network errors, which never
			// reach processResponse.
			isInGetingPush = false;
			onReceivePushMsg(iErrorCode, map);
		}
		else
		{
			// Each listener gets transaction code, error code, message and result object, with the
			// result object null when the map has none.
			for(int i=0;i<arrayServerLsner.size();i++)
			{
				DataManagerListener l = (DataManagerListener)(arrayServerLsner.get(i));
				l.getDataFromServerFinished(iTransCode, iErrorCode, (String)map.get("errormsg"), map.get("resobj"));
			}
		}
	}
	
	/**
	 * Acts only while LoadingActivity.firstTimeGetPushMsg is true: the first 9900 callback resets
	 * that flag to false whether or not the fetch succeeded.
	 */
	private void onReceivePushMsg(int iErrorCode, HashMap<String, Object> map)
	{
		if(LoadingActivity.firstTimeGetPushMsg == true)
		{
			LoadingActivity.firstTimeGetPushMsg = false;
			if(iErrorCode == 0)
			{
				GetUnreadPushListResObj obj = (GetUnreadPushListResObj)map.get("resobj");
				if(obj != null && obj.arrayData != null)
				{
					obj.arrayData.size();
				}
			}
		}
	}
	
	/**
	 * Posts a notification saying how many new notices there are, opening HomeActivity on tap and
	 * cancelling itself after being tapped.
	 */
	private void showNitifyMsg(int size)
	{
		NotificationManager mNotificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);	
		Intent intent = new Intent(this,HomeActivity.class);
		// A time-based action makes each intent different, so PendingIntent.getActivity does not
		// reuse an earlier PendingIntent.
		intent.setAction(String.valueOf(System.currentTimeMillis()));
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0,intent,0);

		CharSequence recvMsgNotifyPrompt = getText(R.string.newmsg) ;
		Notification notification = new Notification(R.drawable.appiconnx, recvMsgNotifyPrompt, System.currentTimeMillis());
		
		notification.setLatestEventInfo(getApplicationContext(), getApplicationContext().getString(R.string.app_name), "您有" + size + "条新通知", contentIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;

		// The id is the String hashCode of a fixed literal, which is the same on every run, so
		// each new message notification replaces the previous one.
		int RecentMsgNotificationId = "sx_recent_msg".hashCode();

		mNotificationManager.notify(RecentMsgNotificationId, notification);
	}

	/**
	 * Handles only code 8900 and ignores every other reply; it runs on the main thread, so the
	 * toast below is shown from the main thread.
	 */
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet)
	{
		if(iTransCode == 8900)//请求编码
		{
			if(iRetCode == 0 && objRet != null)
			{
				GetCodeListResObj netRes = (GetCodeListResObj)objRet;
				// The first successful reply's map is stored by reference; later replies are
				// merged with putAll, so a key from a later reply replaces the earlier value. For
				// example {A:1} then {A:2, B:3} leaves A as 2 and adds B.
				if(CenterCommon.codeMap == null)
				{
					CenterCommon.codeMap = netRes.mapData;
				}
				else
				{
					CenterCommon.codeMap.putAll(netRes.mapData);
				}
			}
			else
			{
				// Also reached when the code is 0 but parsing gave no result object, and then the
				// message shown is the server's errmsg.
				Toast.showToast(this, "请求编码数据失败," + strRetMsg);
			}
		}
	}

	/**
	 * Initialized when the object is constructed, before onCreate calls initAboutUMPush, so the
	 * push agent never receives a null handler.
	 */
	private MyUmengMessageHandler		messageHandler	    = new MyUmengMessageHandler();
	
}
