/*
 * Runs video downloads as a started service, dispatching each intent in onStartCommand on its
 * "type" extra ("newtask", "cancel" or "querystate") together with the video's name and address. A
 * new task is initialised and stored in taskMap under its generated file name, then fetched on its
 * own thread, which streams into a ".tmp" file. That thread reports progress, completion,
 * cancellation and errors only by posting messages to MyHandler. The handler updates the
 * notification, shows toasts, or calls onDownloadSuccess or onCancelTask, which drop the task and
 * stop the service once the map is empty.
 */
package net.sylaria.nxtax.school;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.util.HashMap;
import java.util.Map;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.GetNsrxxVideoListItem;
import net.sylaria.utility.Toast;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * 文件下载服务
 * */
public class FileDownService extends Service {
	
	/**
	 * Values of Message.what sent from the download thread to MyHandler; MSG_INFO only shows the
	 * task's message as a toast.
	 */
	public static final int MSG_DOWN_CANCEL = 1;
	public static final int MSG_DOWN_END = 2;
	public static final int MSG_PROGRESS = 3;
	public static final int MSG_INFO = 0;
	public static final int MSG_ERROR = 4;
	/**
	 * Keyed by FileDownTask.makeFileName, so a second "newtask" for the same video replaces the
	 * entry while the first thread keeps running.
	 */
	private Map<String, FileDownTask> taskMap = new HashMap<String, FileDownTask>();
	private MyHandler myHandler;
	private NotificationManager nm;
	
	/**
	 * Packs the video's name and address with type "newtask"; onStartCommand rebuilds the item
	 * from these same extras.
	 */
	public static void startDownloadFileTask(Context ctx, GetNsrxxVideoListItem fileInfo) {
		Intent it = new Intent(ctx, FileDownService.class);
		Bundle bd = new Bundle();
		bd.putString("spmc", fileInfo.spmc);
		bd.putString("spdz", fileInfo.spdz);
		bd.putString("type", "newtask");
		it.putExtras(bd);
		ctx.startService(it);
	}

	/**
	 * Each bind gets a new LocalBind, which gives the caller this service instance directly.
	 */
	public IBinder onBind(Intent it) {
		return new LocalBind();
	}
	
	class MyHandler extends Handler {
		private Context context;
		
		public MyHandler(Looper lp, Context ctx) {
			super(lp);
			this.context = ctx;		
		}
		
		/**
		 * Messages whose obj is not a task are ignored; MSG_ERROR and MSG_DOWN_CANCEL both end
		 * through onCancelTask and differ only in the text shown.
		 */
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg != null) {
				FileDownTask fileTask = (FileDownTask) msg.obj;
				if (fileTask != null) {
					switch (msg.what) {
						case MSG_INFO:
							Toast.showToast(this.context, fileTask.getMessageString());
							break;
						case MSG_PROGRESS:
							fileTask.updateProgressBar();
							break;
						case MSG_DOWN_CANCEL:
							FileDownService.this.onCancelTask(fileTask, "已取消下载");
							break;
						case MSG_DOWN_END:
							FileDownService.this.onDownloadSuccess(fileTask);
							break;
						case MSG_ERROR:
							FileDownService.this.onCancelTask(fileTask, fileTask.getMessageString());
							break;
					}
				}
			}
		}
	}
	
	
	
	@Override
	public void onCreate() {	
		super.onCreate();
		// Looper.myLooper() here is the main looper, so handler callbacks run on the same thread
		// as onStartCommand and taskMap is only touched from that thread.
		myHandler = new MyHandler(Looper.myLooper(), this);
		nm = (NotificationManager) this
		.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();	
	}	
	
	@Override
	public int onStartCommand(Intent it, int flag, int startid) {
		// A null intent or one without a type is passed straight to the superclass.
		if (it == null) {
			return super.onStartCommand(it, flag, startid);
		}
		String type = it.getStringExtra("type");
		if (type == null) {
			return super.onStartCommand(it, flag, startid);
		}
		// Built for every type: cancel and querystate find the task only if spmc and spdz match
		// the values the download was started with, since both feed the map key.
		GetNsrxxVideoListItem fileInfo = new GetNsrxxVideoListItem();
		fileInfo.spdz = it.getStringExtra("spdz");
		fileInfo.spmc = it.getStringExtra("spmc");
		if (type.equals("newtask")) {
			FileDownTask fileTask = new FileDownTask();
			// An init failure goes through the MSG_ERROR path, which toasts the reason and stops
			// the service if no other task is registered.
			if (!fileTask.init(this.getApplicationContext(), nm, fileInfo)) {
				sendMessage(MSG_ERROR, fileTask);
			}
			else {
				taskMap.put(fileTask.getFileName(), fileTask);
				// Posts an immediate progress message so the new notification shows 0% before any
				// bytes arrive.
				sendMessage(MSG_PROGRESS, fileTask);
				downFile(fileTask);
			}
		}
		else if (type.equals("cancel")) {
			// Cancelling only raises the task's flag; the entry stays in the map until the
			// download thread notices it and posts MSG_DOWN_CANCEL.
			String filename = FileDownTask.makeFileName(fileInfo);
			FileDownTask ft;
			if (taskMap.containsKey(filename)) {
				ft = taskMap.get(filename);
				if (ft != null) {
					ft.setCancelUpdate(true);
				}
				else {
					Toast.showToast(this.getApplicationContext(), "未找到下载任务，取消失败");
				}
			}
			else {
				Toast.showToast(this.getApplicationContext(), "未找到下载任务，取消失败");
			}
		}
		else if (type.equals("querystate")) {
			onQueryFileDownState(fileInfo);
		}
		return super.onStartCommand(it, flag, startid);
	}
	
	/**
	 * 查询下载状态
	 */
	private void onQueryFileDownState(GetNsrxxVideoListItem fileInfo) {
		// Replies "indown" for a registered task, "downok" when the final file exists, and sends
		// no broadcast otherwise; the final name appears only after a completed download renames
		// its temp file.
		String filename = FileDownTask.makeFileName(fileInfo);
		if (taskMap.containsKey(filename)) {	
			replyToActivity(fileInfo, "indown");
		}
		else {
			String fullpathname = CenterCommon.getVideoPath() + filename;
			File ff = new File(fullpathname);
			if (ff.exists()) {
				replyToActivity(fileInfo, "downok");
			}
		}
	}
	
	private void replyToActivity(GetNsrxxVideoListItem fileInfo, String state) {
		Intent msgIt = new Intent("net.sylaria.nxtax.DOWNVIDEO_RECEIVER");
		msgIt.putExtra("spmc", fileInfo.spmc);
		msgIt.putExtra("spdz", fileInfo.spdz);
		msgIt.putExtra("state", state);
		sendBroadcast(msgIt);
	}

	public class LocalBind extends Binder {
		public FileDownService getService() {
			return FileDownService.this;
		}
	}
	
	/**
	 * Safe to call from the download thread because the message is queued and handled on the
	 * handler's looper.
	 */
	private void sendMessage(int msgWhat, FileDownTask ft) {
		Message msg = myHandler.obtainMessage(msgWhat, ft);
		myHandler.sendMessage(msg);
	}
	
	/**
	 * Removes the notification and map entry, broadcasts "downok", and stops the service when this
	 * was the last task.
	 */
	public void onDownloadSuccess(FileDownTask fileTask) {	
		Toast.showToast(this, fileTask.getFileInfo().spmc + " 已下载完成");
		fileTask.cancelTask();
		taskMap.remove(fileTask.getFileName());
		replyToActivity(fileTask.getFileInfo(), "downok");
		if (taskMap.size() == 0) {
			stopSelf();
		}
	}
	
	/**
	 * Same cleanup as a successful download but without a broadcast, so listeners see no state
	 * change.
	 */
	public void onCancelTask(FileDownTask fileTask, String showMessage) {
		Toast.showToast(this, fileTask.getFileInfo().spmc + " " + showMessage);
		fileTask.cancelTask();	
		taskMap.remove(fileTask.getFileName());
		if (taskMap.size() == 0) {
			stopSelf();
		}
	}
	
	/**
	 * 下载文件
	 * */
	private void downFile(final FileDownTask task) {		
		// Shown on the calling thread before the worker starts.
		Toast.showToast(this.getApplicationContext(), "开始下载文件：" + task.getFileInfo().spmc);
		new Thread() {			
			public void run() {				
				try {
					HttpClient httpClient = new DefaultHttpClient();
					HttpGet get = new HttpGet(task.getFileInfo().spdz);
					HttpResponse resp = httpClient.execute(get);
					// Any status other than 200 ends the task as an error without touching the
					// disk.
					if (resp.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
						task.setMessageString("下载文件失败");
						sendMessage(MSG_ERROR, task);
						return;
					}
					HttpEntity entity = resp.getEntity();
					// Is -1 when the server sends no length; the percent below then stays negative
					// and no progress message is posted.
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fos = null;
					if (is != null) {
						task.setDownloading(true);
						task.setCancelUpdate(false);
						// Starts from an empty temp file so leftovers from an earlier run are not
						// kept.
						File tmp = new File(task.getFullPathName() + ".tmp");
						if (tmp.exists()) {
							tmp.delete();							
						}
						tmp.createNewFile();
						BufferedInputStream bis = new BufferedInputStream(is);
						fos = new FileOutputStream(tmp);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						byte[] buffer = new byte[1024];
						int ch = -1;
						long current = 0;		
						int currPrint;
						// The cancel flag is checked before each read of up to 1024 bytes, so a
						// cancel takes effect within one read.
						while (!task.isCancelUpdate()) {									
							ch = bis.read(buffer);
							if (ch == -1) {
								break;
							}
							else {
								bos.write(buffer, 0, ch);								
								current += ch;
								// With length 10485760 and current 524288 this gives 5, and ratio
								// becomes "0.50M/10.00M".
								currPrint = (int)((double)current / (double)length * 100);
								String ratio = String.format("%.2f", current / 1024.0 / 1024.0) + "M/" 
											+ String.format("%.2f", length / 1024.0 / 1024.0) + "M";
								// Throttles updates: after 4 was posted, 5 is skipped and 6 is
								// posted, so at most about fifty progress messages reach the
								// handler.
								if ((currPrint - task.getDownload_precent()) >= 2) {			
									task.setDownload_precent(currPrint);
									task.setRatio(ratio);
									sendMessage(MSG_PROGRESS, task);
								}
							}				
						}
						if (bos != null) {
							bos.flush();
							bos.close();
						}
						if (fos != null) {
							fos.flush();
							fos.close();
						}
						if (is != null) {
							is.close();
						}
						if (bis != null) {
							bis.close();
						}
						// a cancelled download leaves only a partial file, so it must not take the final name
						if (task.isCancelUpdate()) {
							tmp.delete();
						}
						else {
							tmp.renameTo(new File(task.getFullPathName()));
						}
						// Sent after the streams are closed and the file is deleted or renamed, so
						// the handler's cleanup sees the final state on disk.
						sendMessage(task.isCancelUpdate() ? MSG_DOWN_CANCEL : MSG_DOWN_END, task);
					}
					else {
						// A null stream takes the cancel path, which shows the fixed cancel text
						// rather than this message.
						task.setMessageString("读取网络文件失败");
						sendMessage(MSG_DOWN_CANCEL, task);			
					}
				}
				catch (FileNotFoundException ex) {
					Log.e("FileNotFoundException", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
					task.setMessageString("无法访问存储空间");
					sendMessage(MSG_ERROR, task);
				}
				catch (MalformedURLException ex) {
					Log.e("MalformedURLException", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
					task.setMessageString("存储空间不足");
					sendMessage(MSG_ERROR, task);
				}
				catch (ClientProtocolException ex) {
					Log.e("ClientProtocolException", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
					task.setMessageString("下载文件失败");
					sendMessage(MSG_ERROR, task);
				}
				catch (IOException ex) {
					Log.e("IOException", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
					task.setMessageString("IO错误 " + ex.getMessage());
					sendMessage(MSG_ERROR, task);
				}
				catch (Exception ex) {
					Log.e("Exception", String.valueOf(ex.getMessage()));
					ex.printStackTrace();
					task.setMessageString("下载文件失败");
					sendMessage(MSG_ERROR, task);
				}
			}
		}.start();
	}
	
}
