/*
 * Splash screen that decides which screen the app starts on. If a HomeActivity instance exists, it
 * jumps there and closes. Otherwise it enables push, requests unread push messages, preloads code
 * lists, top images and push tags through the TaxApplication center, and calls nextPage after
 * LOADING_DELAY. nextPage sends the first launch of each version code to IntroductionActivity.
 * Later launches go to HomeActivity if the disclaimer was accepted in ReliefActivity, and to
 * ReliefActivity otherwise. While resumed, the activity is registered as a data listener.
 */
package net.sylaria.nxtax;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.umeng.message.PushAgent;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.DataManagerListener;
import net.sylaria.center.TaxApplication;
import net.sylaria.center.struct.GetVerInfoResObj;
import net.sylaria.nxtax.home.HomeActivity;

public class LoadingActivity extends Activity implements DataManagerListener {
	private static final int LOADING_DELAY = 1000; // 启动页跳转延迟，单位毫秒
	private static final String TAG = "LoadingActivity";
	private static final boolean CHECK_VERSION = true; // 是否检查版本标志
	TaxApplication center = null;
	private GetVerInfoResObj versionObj = null;
	/**
	 * Set in onDestroy so the delayed nextPage call does nothing once the activity is gone.
	 */
	private boolean isClosed = false;
	/**
	 * Public static flag, set back to true each time the splash runs its startup path.
	 */
	public static boolean firstTimeGetPushMsg = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
		center = TaxApplication.getCenter();
		if (HomeActivity.home != null) {
			gotoHomeActivity();
			finish();
		} else {

			// 友盟推送
			center.UMPushEnable(this);
			PushAgent.getInstance(this).onAppStart();
			
			// 未读推送消息列表
			Log.i("Push自定义", "LoadingActivity 主动获取消息");
			center.bGetUnreadPushList(true);
			firstTimeGetPushMsg = true;
			
			// begin 预加载数据
			// 获除税费种外的基础代码
			center.bGetCodeList(CenterCommon.codeTypes);
			// 获取最新的首页图片信息
			center.bGetLastTopImgList();
			//为当前用户配置友盟Tags
			center.initUmTags();
			// end 预加载数据

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					nextPage();
				}
			}, LOADING_DELAY);

		}
	}

	private void gotoHomeActivity() {
		// CLEAR_TOP with SINGLE_TOP brings the existing HomeActivity forward and drops the
		// activities above it; the "tolist" extra is passed on only when it equals "1".
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClass(this, HomeActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
				| Intent.FLAG_ACTIVITY_CLEAR_TOP); // 关掉所要到的界面中间的activity
		if (getIntent().getStringExtra("tolist") != null
				&& getIntent().getStringExtra("tolist").equals("1")) {
			intent.putExtra("tolist", "1");
		}
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		center.unregisterListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The listener is registered only while the activity is in the foreground; onPause removes
		// it.
		center.registerListener(this);
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int retCode,
			String strRetMsg, Object objRet) {
		Log.v(TAG, strRetMsg);
	}

	/**
	 * 跳转至下一个页面
	 * 
	 * ReliefActivity.class：免责说明页 IntroductionActivity.class：新手指引
	 * HomeActivity.class：首页
	 */
	private void nextPage() {
		if (isClosed)
			return;
		SharedPreferences sp = getSharedPreferences("LoadingActivity",
				MODE_PRIVATE);
		// The key includes the version code, for example "firstLoading12" for version 12, so each
		// new version code shows the walkthrough once; after the walkthrough starts, the flag is
		// written as false.
		if(sp.getBoolean("firstLoading"+getVersion(), true)){
			Intent intent = new Intent(LoadingActivity.this,
					IntroductionActivity.class);
			startActivity(intent);
			finish();
			sp.edit().putBoolean("firstLoading"+getVersion(), false).commit();
		}else{
			SharedPreferences sp_agree = getSharedPreferences("ReliefActivity", MODE_PRIVATE);
			// Reads the flag that ReliefActivity.agreeBtnPressed writes, from the same preference
			// file and key.
			if (sp_agree.getBoolean("alreadyagree", false)) {
				Intent it = new Intent(LoadingActivity.this, HomeActivity.class);
				if (getIntent().getStringExtra("tolist") != null
						&& getIntent().getStringExtra("tolist").equals("1")) {
					it.putExtra("tolist", "1");
				}
				startActivity(it);
				finish();
			} else {
				Intent it = new Intent(LoadingActivity.this,
						ReliefActivity.class);//进入免责说明页
				startActivity(it);
				finish();
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isClosed = true;
	}

	/**
	 * Returns the installed versionCode as text; if the lookup fails, the exception is printed and
	 * the initial value is returned.
	 */
	public String getVersion() {
		String strVer = "";
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			int version = info.versionCode;
			strVer = String.valueOf(version);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return strVer;
	}

}
