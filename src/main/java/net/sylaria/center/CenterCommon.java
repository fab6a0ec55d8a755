/*
 * Holds app-wide constants and static helpers: numeric transaction and result codes, key strings,
 * a shared code-table cache, date-string parsing and formatting, and Android checks for network
 * state, foreground state and installed packages. The code-table lookups read the static codeMap.
 * When a type is absent they ask TaxApplication.getCenter().bGetCodeList to fetch it, and that
 * same call returns an empty string or null. The storage helpers all build on getBaseSdPath, which
 * caches the base directory after its first successful call; getDbPath, getVideoPath,
 * getTopImgPath and openLocalDatabase derive their paths from it.
 */
package net.sylaria.center;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylaria.center.struct.CodeInfo;

public class CenterCommon
{
	public final static boolean bWriteLog = false; 
	public final static String LogPath = "log";
	public final static String kHeadImgPath = "HeadImgDir";
	public final static String kChatFilePath = "ChatDir";
	public final static String kOtherFilePath = "OtherDir";

	/**
	 * The bundled asset is named kFileName plus kExtName, while the copy on external storage uses
	 * kFileName alone, as openLocalDatabase and getDbPath show.
	 */
	public final static String kFileName = "NXTaxData";
	public final static String kExtName = ".db";
	
	public final static int RET_OK = 0;
	public final static int RET_NETERROR = 9999;
	public final static int RET_FORMATERROR = 9998;
	public final static int RET_OTHERERROR = 9997;

	public static final int NOTICE_TZ = 1;
	public static final int NOTICE_GG = 2;
	public static final int NOTICE_HELP = 3;
	public static final int NOTICE_ZHUSHUI = 4;

	public final static int MSG_SERVER_ERROR = 1;
	public final static int MSG_SERVER_RESPONSE = 2;

	// 保存每次推送消息的最后一次推送的时间的时间
	public final static String GETPUSHLASTTIME = "GETPUSHLASTTIME";
	// 接收新消息
	public final static String RECEIVE_NEW_MESSAGE = "RECEIVE_NEW_MESSAGE";
	// 震动
	public final static String SHAKE = "SHAKE";
	// 声音
	public final static String SOUND = "SOUND";
	// 显示消息详情接口
	public final static String SHOW_MESSAGE_DETAILS = "SHOW_MESSAGE_DETAILS";
	// 保存设置信息
	public final static String SETTING_INFOS = "SETTING_Infos";
	
	/**
	 * Transaction codes are grouped in numeric blocks; every constant holds a distinct value, but
	 * the blocks are not contiguous, so for example 6610 and 5523 to 5530 have no constant here.
	 */
	public final static int TranseCodeGetWtsqList = 8873;
	public final static int TranseCodeApplyUserAuthorize = 8874;
	public final static int TranseCodeShowWtsqList = 8875;
	public final static int TranseCodeGetAuthorizeUserInfo = 8876;

	
	public final static int TranseCodeLogin = 8881;
	public final static int TranseCodeGetVersionInfo = 8882;
	public final static int TranseCodeGetTzggList = 8883;
	public final static int TranseCodeGetTzggDetail = 8884;
	public final static int TranseCodeGetZcfgList = 8885;
	public final static int TranseCodeGetZcfgDetail = 8886;
	public final static int TranseCodeGetBszndlList = 8887;
	public final static int TranseCodeGetBsznwzList = 8888;
	public final static int TranseCodeGetBsznDetail = 8889;
	public final static int TranseCodeGetBsdtList = 8890;
	public final static int TranseCodeGetZqrlMonth = 8891;
	public final static int TranseCodeGetNszxQuessionDetail = 8892;
	public final static int TranseCodeGetNszxQussList = 8893;
	public final static int TranseCodeGetNszxGkXxList = 8894;
	public final static int TranseCodeGetNszxgkxxDetail = 8895;
	public final static int TranseCodeSendNszxQuss = 8896;

	public final static int TranseCodeGetMyYyfwList = 8897;
	public final static int TranseCodeGetMyYyfwReply = 8898;	
	public final static int TranseCodeSendYyfw = 8899;
	public final static int TranseCodeGetCodeList = 8900;
	public final static int TranseCodeGetSscxList = 8901;
	public final static int TranseCodeSsyw = 8902;
	public final static int TranseCodeGetClassList = 8903;
	public final static int TranseCodeGetClassDetail = 8904;
	public final static int TranseCodeSaveClassBmxx = 8905;
	public final static int TranseCodeGetNsrxxVideoList = 8906;	
	public final static int TranseCodeGetFpxx = 8907;
	public final static int TranseCodeCheckNsrssyw = 8908;
	public final static int TranseCodeErwmSb = 8909;
	public final static int TranseCodeModifyPasswd = 8910;
	public final static int TranseCodeGetSbbdlList = 8911;
	public final static int TranseCodeGetSbbxlList = 8912;
	public final static int TranseCodeGetSbbList = 8913;
	public final static int TranseCodeGetSjswjgList = 8914;	
	public final static int TranseCodeGetYybsjg = 8915;
	public final static int TranseCodeGetYyhfqkList = 8916;
	public final static int TranseCodeGetYyfwReply = 8917;
	public final static int TranseCodeGetLastTopImgList = 8918;
	public final static int TranseCodeGetTopImgText = 8919;
	public final static int TranseCodeGetSsywDefineInfo = 8920;
	public final static int TranseCodeGetCascadeSelInfo = 8921;
	public final static int TranseCodeGetReadonlyLabelValue = 8922;
	public final static int TranseCodeSsywSubmit = 8923;

	
	
	
	public final static int TranseCodeQyfrSq = 8871;
	public final static int TranseCodeQyfrQxsq = 8872;
	public final static int TranseCodeGetUnreadPushList = 9900;
	
	
	public final static int TranseCodeRegisterUserInfo = 6601;
	public final static int TranseCodeGetRegisterUserIdentifier = 6602;
	public final static int TranseCodeUserLogin = 6603;	
	public final static int TranseCodeGetUserNsrxx = 6604;
	public final static int TranseCodeGetNsrxxIdentifier = 6605;
	public final static int TranseCodeUserBinding = 6606;
	public final static int TranseCodeGetUserGroupList = 6607;
	public final static int TranseCodeRemoveBinding = 6608;
	public final static int TranseCodeGetTsxxlbList = 6609;
	public final static int TranseCodeSaveUserTsxxdz = 6611;
	public final static int TranseCodeGetBsznswjgList = 6612;
	public final static int TranseCodeGetSscxlxList = 6613;
	public final static int TranseCodeGetGsFpkjxx = 6614;
	public final static int TranseCodeGetNsrxydjxx = 6615;
	public final static int TranseCodeCheckUserName = 6621;
	public final static int TranseCodeFindPasswd = 6622;
	public final static int TranseCodeGetSystemDate = 6623;

	
	public final static int TranseCodeGetSwryBindingIdentifier = 5501;
	public final static int TranseCodeSwryUserBinding = 5502;
	public final static int TranseCodeGetSwryUserInfo = 5503;
	public final static int TranseCodeRemoveSwryUserBinding = 5504;	
	public final static int TranseCodeGetCommonIdentifier = 5505;
	public final static int TranseCodeSaveIDCardValidation = 5506;
	public final static int TranseCodeGetTzggListOA = 5507;
	public final static int TranseCodeGetTzggDetailOA = 5508;
	public final static int TranseCodeGetGwxxList = 5509;
	public final static int TranseCodeGetGwxxDetail = 5510;
	public final static int TranseCodeChecksbValidate = 5511;
	public final static int TranseCodeGetXgmnsrsbb = 5512;
	public final static int TranseCodeSubmitXgmnsrsbb = 5513;
	public final static int TranseCodeZxdtCheckValid = 5514;
	public final static int TranseCodeZxdtGetTktsList = 5515;
	public final static int TranseCodeZxdtGetExamList = 5516;
	public final static int TranseCodeZxdtSubmitExamInfo = 5517;
	public final static int TranseCodeGetRyAddressBookList = 5518;
	public final static int TranseCodeGetTopSwjgList = 5519;
	public final static int TranseCodeGetSelfAddressSwjgList = 5520;
	public final static int TranseCodeGetChildrenAddressSwjgList = 5521;
	public final static int TranseCodeGetSwjgAddressBookList = 5522;
	public final static int TranseCodeGetBsfwtList = 5531;
	public final static int TranseCodeGetBsfwtYwxxList = 5532;
	public final static int TranseCodeGetYwkyyrqList = 5533;
	public final static int TranseCodeGetYysjdList = 5534;
	public final static int TranseCodeGetYyrsxx = 5535;
	public final static int TranseCodeSubmitYyxx = 5536;
	public final static int TranseCodeGetYyjhList = 5537;
	public final static int TranseCodeCancelYyjhxx = 5538;
	public final static int TranseCodeSaveYjfkxx = 5539;
	public final static int TranseCodeGetZrrGrsdsxx = 5540;
	public final static int TranseCodeGetMyScore = 5541;
	public final static int TranseCodeGetQysdssbbForA = 5542;
	public final static int TranseCodeSubmitQysdssbbForA = 5543;
	
	
	public final static int TranseCodeGetJzxxList = 9981;
	public final static int TranseCodeSaveJzxx = 9982;
	public final static int TranseCodeGetNsrwqxxList = 9983;
	public final static int TranseCodeSaveNsrwqxx = 9984;
	public final static int TranseCodeCheckXgmqysb = 9985;
	public final static int TranseCodeSaveXgmqysbxx = 9986;
	public final static int TranseCodeSecondValidNsrxx = 9987;
	
	// 代码表类型
	public static String[] codeTypes = {"SEND_SCOPE","ZCFG","YEAR","APPROVE_STATUS","INFORM_TYPE","MONTH","STATUS","DM_SWJG","ITEM_TYPE","QUESTION_TYPE","TAXGUIDE_TYPE","MAP_TYPE","DM_SSCX","DM_FGLX","DM_SJ_SWJG"};
	
    /**
     * User types are strings "1" to "3" rather than ints, so compare them with equals, not ==.
     */
    public final static String USER_TYPE_FR = "1";
    public final static String USER_TYPE_CW = "2";
    public final static String USER_TYPE_BS = "3";
    
	/**
	 * Finds the display name for a code value by a linear scan of the cached DM_SWJG table. When
	 * codeMap, the key or its list is missing, it requests DM_SWJG from the center and returns an
	 * empty string. A loaded table with no matching value also yields an empty string, but without
	 * a request.
	 */
	public static String getSwjgName(String strSwjgDm)
	{
		if(codeMap != null && codeMap.containsKey("DM_SWJG"))
		{
			ArrayList<CodeInfo> list = codeMap.get("DM_SWJG");
			if(list!= null)
			{
				for(CodeInfo info : list)
				{
					if(info.strCodeValue.equals(strSwjgDm))
					{
						return info.strCodeName;
					}
				}
			}
			else
			{
				TaxApplication.getCenter().bGetCodeList(new String[]{"DM_SWJG"});
			}
		}
		else
		{
			TaxApplication.getCenter().bGetCodeList(new String[]{"DM_SWJG"});
		}
		return "";
	}
	/**
	 * Same lookup and same empty-string results as getSwjgName, run against the DM_SJ_SWJG table
	 * instead.
	 */
	public static String getSjSwjgName(String strSwjgDm)
	{
		if(codeMap != null && codeMap.containsKey("DM_SJ_SWJG"))
		{
			ArrayList<CodeInfo> list = codeMap.get("DM_SJ_SWJG");
			if(list!= null)
			{
				for(CodeInfo info : list)
				{
					if(info.strCodeValue.equals(strSwjgDm))
					{
						return info.strCodeName;
					}
				}
			}
			else
			{
				TaxApplication.getCenter().bGetCodeList(new String[]{"DM_SJ_SWJG"});
			}
		}
		else
		{
			TaxApplication.getCenter().bGetCodeList(new String[]{"DM_SJ_SWJG"});
		}
		return "";
	}	//保存代码表
	/**
	 * Code tables keyed by code type, the names listed in codeTypes; null until assigned, and each
	 * lookup in this class checks for null before reading it.
	 */
	public static HashMap<String, ArrayList<CodeInfo>> codeMap = null;
	
	public final static String WXAppId = "YOUR_WX_APP_ID";
	public final static String WXAppSecret = "YOUR_WX_APP_SECRET";
	public final static String QQAppId = "YOUR_QQ_APP_ID";
	public final static String QQAppSecret = "YOUR_QQ_APP_SECRET";
	
	 // 按代码类型获取代码列表，未加载时请求服务器
	public static List<CodeInfo> getTypeList(String CodeType)
	{
		// An empty list counts as not loaded here, unlike in getSwjgName, so it also triggers a
		// fetch; the caller gets null whenever a request is made.
		if(codeMap != null && codeMap.containsKey(CodeType))
		{
			ArrayList<CodeInfo> list = codeMap.get(CodeType);
			if(list!= null && list.size() > 0)
			{
				return list;
			}
		}
		TaxApplication.getCenter().bGetCodeList(new String[]{CodeType});
		return null;
	}
	
	
	/**
	 * The field getters read fixed offsets of a "yyyy-MM-dd HH:mm:ss" string: year from indexes
	 * 0-3, month 5-6, day 8-9, hour 11-12, minute 14-15 and second 17-18. The characters at 4, 7,
	 * 10, 13 and 16 are skipped whatever they are. A string shorter than the needed offset throws
	 * StringIndexOutOfBoundsException, and a non-digit field throws NumberFormatException.
	 */
	public static int getYear(String s) {
		return Integer.parseInt(s.substring(0, 4));
	}

	public static int getMonth(String s) {
		return Integer.parseInt(s.substring(5, 7));
	}

	public static int getDay(String s) {
		return Integer.parseInt(s.substring(8, 10));
	}
	public static int getHour(String s) {
		return Integer.parseInt(s.substring(11, 13));
	}
	public static int getMinute(String s) {
		return Integer.parseInt(s.substring(14, 16));
	}
	public static int getSecond(String s) {
		return Integer.parseInt(s.substring(17, 19));
	}
	
	/**
	 * 把Calendar转换为String
	 * @param cal
	 * @return
	 */
	public static String calendarToString(Calendar cal)
	{
		// Calendar.MONTH is zero-based, so one is added, and Locale.US keeps the digits ASCII. The
		// output has the same fixed layout the get* parsers read, so stringToCalendar can read it
		// back.
		return String.format(Locale.US,"%04d-%02d-%02d %02d:%02d:%02d",cal.get(Calendar.YEAR),cal.get(Calendar.MONTH)+1,cal.get(Calendar.DAY_OF_MONTH),cal.get(Calendar.HOUR_OF_DAY),cal.get(Calendar.MINUTE),cal.get(Calendar.SECOND));
	}
	
	/**
	 * 把String转换为Calendar
	 * @param str
	 * @return
	 */
	public static Calendar stringToCalendar(String str)
	{
		Calendar d = Calendar.getInstance();
		// clear() drops the milliseconds and other fields taken from the current time, so two
		// calls on the same string give equal calendars.
		d.clear();
		// The month is made zero-based again, so "01" becomes Calendar.JANUARY (0). With the
		// default lenient Calendar, an out-of-range field such as month 13 rolls into the next
		// year rather than failing.
		d.set(getYear(str), getMonth(str)-1, getDay(str),getHour(str),getMinute(str),getSecond(str));
		return d;
	}
	
	/**
	 * 把String转化为Date
	 * @param dtString
	 * @return
	 */
	public static Date stringToDate(String dtString)
	{
		// Parses in the default locale and time zone. Only the first 19 characters are parsed, so
		// trailing text such as fractional seconds is ignored. With a ParsePosition, parse returns
		// null on a format mismatch instead of throwing, but a string shorter than 19 characters
		// still throws from substring.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
		ParsePosition pos = new ParsePosition(0);
		return formatter.parse(dtString.substring(0,19), pos);
	}
	
	/**
	 * 从String日期得到周几的信息
	 * @param str
	 * @return
	 */
	public static String getWeekDesFromStringDate(String str)
	{
		// The switch covers all seven DAY_OF_WEEK values, so the null start is always replaced by
		// a short Chinese weekday label.
		Calendar calTime = stringToCalendar(str);
		String weekValue = null;
		switch (calTime.get(Calendar.DAY_OF_WEEK)) {  
    	case Calendar.SUNDAY:  
    		weekValue = "周日";  
    		break;
    	case Calendar.MONDAY:  
    		weekValue = "周一";  
    		break;
    	case Calendar.TUESDAY:  
    		weekValue = "周二";  
    		break;
    	case Calendar.WEDNESDAY:  
    		weekValue = "周三";  
    		break;
    	case Calendar.THURSDAY:  
    		weekValue = "周四";  
    		break;
    	case Calendar.FRIDAY:  
    		weekValue = "周五";  
    		break;
    	case Calendar.SATURDAY:  
    		weekValue = "周六";
    		break;
		}
		return weekValue;
	}
	
	public static boolean isValidTelphone(String mobiles) {
		// Accepts exactly eleven ASCII digits whose first is 1, so "12345678901" passes while a
		// ten-digit number or one with a "+86" prefix fails; a null argument throws.
		Pattern p = Pattern.compile("^(1)[0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9][0-9]$");
		Matcher m = p.matcher(mobiles);
		return m.matches();
	}
	
	/**
	 * Scans the running processes for one whose process name equals packageName and whose
	 * importance is IMPORTANCE_FOREGROUND. A process named with a suffix, such as packageName plus
	 * ":remote", does not match, and a null process list yields false.
	 */
	public static boolean isAppOnForeground(ContextWrapper cw, String packageName) {  
        // Returns a list of application processes that are running on the  
        // device  
        ActivityManager activityManager = (ActivityManager) cw.getSystemService(Context.ACTIVITY_SERVICE);  
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager  
                .getRunningAppProcesses();  
        if (appProcesses == null)  
            return false;  
        boolean bValue = false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {  
            // The name of the process that this object is associated with.  
            if (appProcess.processName.equals(packageName)  
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {  
            	bValue = true;
            	break;
            }  
        }  
        return bValue;  
	}
	
	/**
	 * Cached base directory, ending in a slash. It is set once external storage is mounted and
	 * never reset, so later calls skip the mount check.
	 */
	private static String BASE_SD_PATH = null;
	public static String getBaseSdPath()
	{
		String strValue = null;
		if(BASE_SD_PATH != null)
			strValue = BASE_SD_PATH;
		else
		{
			// When storage is not mounted nothing is cached, so the check runs again on the next
			// call.
			boolean sdCardExist = Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED);
			if (!sdCardExist)
				strValue = null;
			else
			{
				File sdDir = null;
				sdDir = Environment.getExternalStorageDirectory();
		    	
				// The base path is the storage root plus MainFilePath, giving "<root>/NxTax/".
				// mkdir creates only this one level, and the path is cached whether or not
				// creation succeeded.
				String strBaseFileDir = sdDir.toString() + "/" + MainFilePath + "/";
				File fpDbDir = new File(strBaseFileDir);
				if(!fpDbDir.exists()){
					fpDbDir.mkdir(); 
				}
				BASE_SD_PATH = strBaseFileDir;
				strValue = BASE_SD_PATH;
			}
		}
		return strValue;
	}
	
	public static String getVideoPath()
	{
		String basepath = getBaseSdPath();

		// Adds "video/" under the base path and creates that folder if it is missing; when no base
		// path is available, it returns null.
		if(basepath != null && basepath.length()!= 0){
			basepath = basepath + "video/";
		
			File f = new File(basepath);
			if(f.exists() == false){
				f.mkdir();
			}
		}
		else 
			basepath = null;
		
		return basepath ;
	}
	
	
	public static String getTopImgPath()
	{
		String basepath = getBaseSdPath();

		// Same pattern as getVideoPath with the "topimg/" subfolder, giving null when storage is
		// unavailable.
		if(basepath != null && basepath.length()!= 0){
			basepath = basepath + "topimg/";
		
			File f = new File(basepath);
			if(f.exists() == false){
				f.mkdir();
			}
		}
		else 
			basepath = null;
		
		return basepath ;
	}
	
	public final static String MainFilePath = "NxTax";
	public static String getDbPath()
	{
		String basePath = getBaseSdPath();

		String strDbFileName = null;
		// Without mounted storage, the bare kFileName is returned with no folder. In both cases
		// there is no kExtName, matching the file name that openLocalDatabase writes.
		if(basePath == null)
		{
			strDbFileName = kFileName;
			
		}
		else
		{
			strDbFileName = basePath + kFileName;
		}
		return strDbFileName;
	}
	
	/*
	 * 从Assets中读取db文件，保存到新建的文件夹中，然后在打开数据库文件
	 * 
	 */
	public static SQLiteDatabase openLocalDatabase(ContextWrapper cw) {
		SQLiteDatabase dbLocal = null;
		String basePath = getBaseSdPath();
		if (basePath != null) {
			String strDbFileName = basePath + kFileName;
			File fpDbFile = new File(strDbFileName);
			try {
				// 查看数据库文件是否存在
				if (!fpDbFile.exists()) {
					// On first use the bundled asset is copied to a ".tmp" file and only then
					// renamed. An interrupted copy therefore never leaves a partial file under the
					// final name, which the exists() check would otherwise accept.
					InputStream mInput = cw.getResources().getAssets().open(kFileName + kExtName);
					File fpTmpFile = new File(strDbFileName + ".tmp");
					OutputStream mOutput = new FileOutputStream(fpTmpFile);
					// Copies in 1024-byte chunks; read returns -1 at the end of the stream, and
					// the > 0 test stops the loop there.
					byte[] mBuffer = new byte[1024];
					int mLength;
					while ((mLength = mInput.read(mBuffer)) > 0) {
						mOutput.write(mBuffer, 0, mLength);
					}
					mOutput.flush();
					mOutput.close();
					mInput.close();
					fpTmpFile.renameTo(fpDbFile);
				}
				// The database is opened read-write on external storage. Any failure while copying
				// or opening is printed and null is returned, as it also is when storage is not
				// mounted.
				dbLocal = SQLiteDatabase.openDatabase(strDbFileName, null,SQLiteDatabase.OPEN_READWRITE);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return dbLocal;
	}

	// 检查网络是否有效
	public static boolean isNetworkConnected(Context context) {
		// Reports isAvailable of the active network; a null context or no active network gives
		// false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null)
				return mNetworkInfo.isAvailable();
		}
		return false;
	}

	
	/**
	 * Only files directly in strPath are considered; subfolders are left alone. The name test is a
	 * substring match, so a name like "a.png.bak" also qualifies. Matching files are deleted
	 * immediately.
	 */
	public static void clearLocalPath(String strPath)
	{
		File file = new File(strPath); 
		File[] fileArray = file.listFiles(); 
		// 目录不存在或无法读取时直接返回
		if(fileArray == null)
			return;
		
		for(File f : fileArray)
		{
			if(f.isFile())
			{
				String strName = f.getName();
				if(strName.contains(".png") || strName.contains(".jpg") || strName.contains(".amr"))
					f.delete();			
			}

		}
	}

	/**
	 * The app counts as foreground only when the top activity of the single most recent task
	 * belongs to this package; an empty task list counts as background.
	 */
	public static boolean isAppInBackground(Context context) {
        ActivityManager am = (ActivityManager) context.
        	    getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return false;
            }
        }
        return true;
    } 
	
	/** 
     * 获取应用程序版本名称信息 
     * @param context 
     * @return 当前应用的版本名称 
     */ 
    public static String getAppVersion(Context context) { 
           // Any failure, including a missing package, yields an empty string rather than null.
           try { 
               PackageManager manager = context.getPackageManager(); 
               PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0); 
               String versionName = info.versionName; 
               return versionName; 
           } catch (Exception e) { 
                e.printStackTrace(); 
                return ""; 
           } 
    } 

    /**
     * Collects every installed package name and tests membership, so only an exact name match
     * counts; a null package list gives false.
     */
    public static boolean isAvilible(Context context, String packageName) {  
        //获取packagemanager  
        final PackageManager packageManager = context.getPackageManager();  
        //获取所有已安装程序的包信息  
        List<PackageInfo> packageInfos = packageManager.getInstalledPackages(0);  
        //用于存储所有已安装程序的包名  
        List<String> packageNames = new ArrayList<String>();  
         //从packageInfos中将包名字逐一取出，压入packageNames中  
        if(packageInfos != null){  
            for(int i = 0; i < packageInfos.size(); i++){  
                String packName = packageInfos.get(i).packageName;  
                packageNames.add(packName);  
            }  
        }  
        //判断packageNames中是否有无目标程序的包名  
        return packageNames.contains(packageName);  
    }
    
    /**
     * 得到应用名称
     * @param context
     * @return
     */
    public static String getApplicationName(Context context) {
        PackageManager packageManager = null;
        ApplicationInfo applicationInfo = null;
        try {
            packageManager = context.getPackageManager();
            applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            applicationInfo = null;
        }
        String applicationName =
            (String) packageManager.getApplicationLabel(applicationInfo);
        return applicationName;
    }
    
    /**
     * 调用手机浏览器进行相应
     */
    public static void showDefaultBrowse(Context cc,String url) {
        // Sends a generic VIEW intent for the parsed URL and lets the system pick the handler; if
        // no app can handle it, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent("android.intent.action.VIEW",Uri.parse(url));
        cc.startActivity(intent);

    }
}
