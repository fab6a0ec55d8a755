/*
 * Runs the update check from the first request to the installer. start retries every second until
 * bGetLastestVersion returns true. The helper thread's reply is saved, read back and, if still
 * valid, shown as a dialog on the main thread. The dialog's button starts a download whose success
 * is broadcast, and HomeActivity then calls onDownloadApkSuccess with a live activity.
 */
package net.sylaria.center;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.io.File;

import net.sylaria.center.struct.GetVerInfoResObj;
import net.sylaria.net.WJDownloadListener;
import net.sylaria.utility.OpenFiles;
import net.sylaria.utility.Toast;

/**
 * The version check HomeActivity starts: asks the server for the newest version (8882), offers a
 * newer one to the user, downloads the package and, once HomeActivity has heard
 * DOWNAPK_RECEIVER, opens the installer for it. strForce "1" leaves the user no "later".
 */
public class UpdateCheck implements WJDownloadListener {
	private TaxApplication center;
	/**
	 * The activity from the latest start call; the dialog is built on it.
	 */
	private Activity activity = null;
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	/**
	 * Full path of the downloaded package, set only after a download succeeds.
	 */
	private String strApkFile = null;

	public UpdateCheck(TaxApplication center) {
		this.center = center;
	}

	/** The network service comes up on its own thread after onCreate; until then, try again. */
	public void start(final Activity activity) {
		this.activity = activity;
		if (!center.bGetLastestVersion()) {
			mainHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					start(activity);
				}
			}, 1000);
		}
	}

	/** Called on the helper thread with the 8882 reply. */
	public void onGetVersionInfo(GetVerInfoResObj verInfo) {
		verInfo.save(center);
		// read drops the saved info unless its version is newer than the installed one
		final GetVerInfoResObj info = new GetVerInfoResObj();
		info.read(center);
		// strForce comes from this reply, not from the copy that was saved and read back.
		info.strForce = verInfo.strForce;
		if (!info.isValidInfo())
			return;
		// The reply arrives off the main thread, so the dialog is posted to the main looper.
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				askUpdate(info);
			}
		});
	}

	/** Compares dotted versions number by number: "1.10" is newer than "1.9", "1.0" equals "1". */
	public static boolean isNewerVersion(String strServer, String strLocal) {
		String[] s = strServer.split("\\.");
		String[] l = strLocal.split("\\.");
		for (int i = 0; i < Math.max(s.length, l.length); i++) {
			// A missing part counts as 0. For example, server "1.0.1" against local "1" compares 1
			// with 0 at the third part, so the server is newer.
			int a = i < s.length ? toInt(s[i]) : 0;
			int b = i < l.length ? toInt(l[i]) : 0;
			if (a != b)
				return a > b;
		}
		return false;
	}

	private static int toInt(String str) {
		try {
			// Non-digits are dropped first, so "3b" reads as 3. An empty or too-long digit string
			// throws and counts as 0.
			return Integer.parseInt(str.replaceAll("\\D", ""));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private void askUpdate(final GetVerInfoResObj info) {
		// A dialog needs a live window, so with no activity, or a finishing one, the offer is
		// dropped.
		if (activity == null || activity.isFinishing())
			return;
		boolean bForce = "1".equals(info.strForce);
		AlertDialog.Builder b = new AlertDialog.Builder(activity);
		b.setTitle("发现新版本 " + info.strVerName).setMessage(info.strVerDes).setCancelable(!bForce);
		b.setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String strPath = center.getLocalOtherFilePath();
				// A null path means there is nowhere to save the package, so no download starts.
				if (strPath == null) {
					Toast.showToast(center, "没有存储卡，无法下载新版本");
					return;
				}
				Toast.showToast(center, "正在下载新版本...");
				center.startDownload(UpdateCheck.this, info.strVerUrl, strPath, "NxTax_" + info.strVerName + ".apk");
			}
		});
		if (!bForce)
			b.setNegativeButton("以后再说", null);
		b.show();
	}

	@Override
	public void onDownloadFinished(int iRetCode, String strUrl, String strLocalPath, String strFileName) {
		if (iRetCode == 0) {
			strApkFile = strLocalPath + "/" + strFileName;
			center.sendBroadcast(new Intent("net.sylaria.nxtax.DOWNAPK_RECEIVER"));
		} else {
			Toast.showToast(center, "新版本下载失败");
		}
	}

	/** Opens the installer for the downloaded package. */
	public void onDownloadApkSuccess(Activity activity) {
		if (strApkFile != null)
			activity.startActivity(OpenFiles.getApkFileIntent(new File(strApkFile)));
	}
}
