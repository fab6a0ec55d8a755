/*
 * Holds the state of one download: the video item, its derived file name and full path, a
 * status-bar notification with a custom layout, and progress fields written by the download thread
 * and shown by the handler. init must succeed before the notification or views exist, so
 * updateProgressBar and cancelTask are meant for tasks whose init returned true.
 */
package net.sylaria.nxtax.school;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.widget.RemoteViews;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.GetNsrxxVideoListItem;
import net.sylaria.nxtax.R;

public class FileDownTask {
	
	/**
	 * Shared counter; each successful init pre-increments it, so the first task gets id 1501 and
	 * every task gets its own notification.
	 */
	public static int LAST_NOTIFICATION_ID = 1500;
	
	private int mNotifyId = 0;
	private Context context;
	private Notification mNotification;
	private RemoteViews views;
	private NotificationManager nm;
	private GetNsrxxVideoListItem fileInfo = null;
	private String fileName;
	private String fullPathName;
	private int download_precent = 0;
	private String ratio = "";
	private boolean isDownloading = false;
	private boolean cancelUpdate = false;
	private String mMessageString = "";
	
	/**
	 * Checks the file name, then the video directory, and only then builds and posts the
	 * notification; a false return leaves the reason in the message string and mNotifyId at 0.
	 */
	public boolean init(Context ctx, NotificationManager notificationManager, GetNsrxxVideoListItem fileInfo) {
		this.context = ctx;
		this.nm = notificationManager;
		this.fileInfo = fileInfo;
		fileName = makeFileName(fileInfo);
		if (fileName == null || fileName.length() == 0) {
			setMessageString("文件下载信息错误");
			return false;
		}
		
		String dirName = CenterCommon.getVideoPath();
		if (dirName == null || dirName.length() == 0) {
			setMessageString("无法访问SD卡");
			return false;			
		}
			
		fullPathName = dirName + fileName;		
		mNotification = new Notification();
		mNotification.icon = android.R.drawable.stat_sys_download;
		mNotification.tickerText = ctx.getString(R.string.app_name) + "-视频下载 " + fileInfo.spmc;
		mNotification.when = System.currentTimeMillis();
		mNotification.defaults = Notification.DEFAULT_LIGHTS;		
		views = new RemoteViews(context.getPackageName(),
				R.layout.update_notification);
		views.setTextViewText(R.id.tvTitle, fileInfo.spmc);			
		mNotification.contentView = views;
		mNotifyId = ++LAST_NOTIFICATION_ID;
		nm.notify(mNotifyId, mNotification);
		return true;
	}
	
	public void cancelDownload() {
		
	}
	
	public static String makeFileName(GetNsrxxVideoListItem fileInfo) {
		if (fileInfo == null || fileInfo.spdz == null || fileInfo.spdz.length() == 0 || 
				fileInfo.spmc == null || fileInfo.spmc.length() == 0) {
			return null;
		}
		else {
			int len = fileInfo.spdz.length();
			int start = len - 15;
			if (start < 0) {
				start = 0;
			}
			String para = fileInfo.spdz.substring(start).replace('\\', '-').replace('/', '-');
			String name = fileInfo.spmc.replace('\\', '-').replace('/', '-');
			return name + "-" + para;
		}
	}

	public String getFileName() {
		return fileName;
	}

	public GetNsrxxVideoListItem getFileInfo() {
		return fileInfo;
	}

	public String getFullPathName() {
		return fullPathName;
	}

	public boolean isDownloading() {
		return isDownloading;
	}

	public void setDownloading(boolean isDownloading) {
		this.isDownloading = isDownloading;
	}

	public boolean isCancelUpdate() {
		return cancelUpdate;
	}

	public void setCancelUpdate(boolean cancelUpdate) {
		this.cancelUpdate = cancelUpdate;
	}

	public void setDownload_precent(int download_precent) {
		this.download_precent = download_precent;
	}

	public int getDownload_precent() {
		return download_precent;
	}

	public void setRatio(String ratio) {
		this.ratio = ratio;
	}

	public String getRatio() {
		return ratio;
	}

	public String getMessageString() {
		return this.mMessageString;
	}
	
	public void setMessageString(String msg) {
		this.mMessageString = msg;
	}

	/**
	 * Used by both the success and cancel paths: removes the notification and resets progress and
	 * flags.
	 */
	public void cancelTask() {
		nm.cancel(mNotifyId);
		download_precent = 0;
		isDownloading = false;
		cancelUpdate = false;
	}
	
	/**
	 * Re-posting under the same id replaces the notification in place with the current percent and
	 * ratio.
	 */
	public void updateProgressBar() {
		views.setTextViewText(R.id.tvProcess, "已下载" + download_precent + "%");
		views.setProgressBar(R.id.pbDownload, 100, download_precent, false);
		views.setTextViewText(R.id.tvRatio, ratio);
		nm.notify(mNotifyId, mNotification);		
	}
}
