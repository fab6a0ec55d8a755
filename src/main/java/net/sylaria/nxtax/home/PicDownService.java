/*
 * Downloads top images in the background and reports each outcome. startDownloadFileTask packs id,
 * name and url into a start intent. onStartCommand checks them, builds a PicDownTask, keys it by
 * file name in taskMap and starts a worker thread. That thread writes a .tmp file, renames it, and
 * posts MSG_DOWN_END or MSG_ERROR to MyHandler on the main looper, so taskMap is changed only on
 * the main thread. On success the state is saved in the database and broadcast, and the service
 * stops itself once taskMap is empty.
 */
package net.sylaria.nxtax.home;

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
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import net.sylaria.center.struct.TblTopimage;
import net.sylaria.utility.Toast;

import org.apache.http.client.ClientProtocolException;

/**
 * 文件下载服务
 */
public class PicDownService extends Service {

	/**
	 * Created in onCreate on the main thread's looper; worker threads hand their results to it so
	 * the completion callbacks run on that thread.
	 */
	private MyHandler myHandler;
	
	// Handler中的响应代码
	public static final int MSG_DOWN_CANCEL = 1;
	public static final int MSG_DOWN_END = 2; // 下载结束
	public static final int MSG_ERROR = 4;
	
	/**
	 * Keyed by file name, so a repeated request for the same file holds a single entry.
	 */
	private Map<String, PicDownTask> taskMap = new HashMap<String, PicDownTask>();
	
	/**
	 * 开始下载文件，供Activity调用
	 * @param context
	 * @param fileInfo
	 */
	public static void startDownloadFileTask(Context context, TblTopimage fileInfo) {
		Intent intent = new Intent(context, PicDownService.class);
		Bundle bundle = new Bundle();
		bundle.putString("id", fileInfo.id);
		bundle.putString("name", fileInfo.img_name);
		bundle.putString("url", fileInfo.img_url);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Each bind returns a new LocalBind that hands this service instance to a caller in the
		// same process.
		return new LocalBind();
	}

	public class LocalBind extends Binder {
		public PicDownService getService() {
			return PicDownService.this;
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		myHandler = new MyHandler(Looper.myLooper(), this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 处理下载请求
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A null intent, which the system can pass when it restarts a sticky service, or any empty
		// extra is ignored and starts no download.
		if (intent == null) {
			return super.onStartCommand(intent, flags, startId);
		}
		
		// 从Intent中获取参数
		String id = intent.getStringExtra("id");
		String name = intent.getStringExtra("name");
		String url = intent.getStringExtra("url");
		if(id==null||id.length()==0||name==null||name.length()==0||url==null||url.length()==0){
			return super.onStartCommand(intent, flags, startId);
		}
		
		// 建立任务信息
		PicDownTask task = new PicDownTask();
		// init fails when no file name can be derived or no storage path is available; the failure
		// still goes through the handler so the user sees a toast with the task's message.
		if(!task.init(getApplicationContext(), id, name, url)){
			sendMessage(MSG_ERROR, task);
		}else {
			taskMap.put(task.getFileName(), task);
			downFile(task);
		}
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * 向消息队列中添加消息
	 * @param msgid
	 * @param task
	 */
	private void sendMessage(int msgid, PicDownTask task) {
		// obtainMessage takes a message from the pool; the task travels in msg.obj for
		// handleMessage to read back.
		Message message = myHandler.obtainMessage(msgid, task);
		myHandler.sendMessage(message);
	}

	/**
	 * 向Activity发送广播
	 * @param task
	 * @param state
	 */
	private void replyToActivity(PicDownTask task, int state) {
		// Receivers filter on this action string and read the image id and the state extra; this
		// class sends only MSG_DOWN_END as state.
		Intent intentMsg = new Intent("net.sylaria.nxtax.DOWNPIC_RECEIVER");
		intentMsg.putExtra("id", task.getmId());
		intentMsg.putExtra("state", state);
		// 发送
		sendBroadcast(intentMsg);
	}

	/**
	 * 下载成功的处理方案
	 * @param task
	 */
	public void onDownloadSuccess(PicDownTask task) {
		task.setDownloading(false);
		// 去除任务列表
		taskMap.remove(task.getFileName());
		// the state is kept here too: the home page may not be listening yet
		TblTopimage.updateState(net.sylaria.center.TaxApplication.getCenter().getdb(), task.getmId(), MSG_DOWN_END);
		// 发送广播
		replyToActivity(task, MSG_DOWN_END);
		// 文件任务为空，关闭服务
		if(taskMap.size()==0){
			stopSelf();
		}
	}
	
	/**
	 * 取消下载的处理方案
	 * @param task
	 */
	public void onCancelTask(PicDownTask task, String dispContent) {
		// Shared by cancel and error: dispContent is the text shown after the image name. This
		// path writes no database state and sends no broadcast.
		Toast.showToast(this, task.getmImgName()+" "+dispContent);
		
		task.setDownloading(false);
		// 去除任务列表
		taskMap.remove(task.getFileName());
		// 文件任务为空，关闭服务
		if(taskMap.size()==0){
			stopSelf();
		}
	}

	/**
	 * 下载文件
	 * @param task
	 */
	private void downFile(final PicDownTask task) {
		Thread downLoadThread = new Thread() {
			public void run() {
				try {
					URL urlT = new URL(task.getmImgUrl());
					HttpURLConnection urlConn = null;
					
		        	urlConn = (HttpURLConnection) urlT.openConnection();
					InputStream is = urlConn.getInputStream();
					if (is != null) {
						task.setDownloading(true);
						// 建立临时文件
						File tempFile = new File(task.getFullPathName() + ".tmp"); // 建立临时文件
						// A leftover temp file from an earlier attempt is deleted so the copy
						// starts from an empty file.
						if (tempFile.exists()) {
							tempFile.delete();
						}
						tempFile.createNewFile();

						BufferedInputStream bis = new BufferedInputStream(is);
						FileOutputStream fos = new FileOutputStream(tempFile);
						BufferedOutputStream bos = new BufferedOutputStream(fos);
						int len = 0;
						long count = 0;
						// Copies at most 1024 bytes per read until read returns -1 at end of
						// stream; with full reads, a 2500-byte image takes 1024, 1024 and 452
						// bytes.
						byte[] buffer = new byte[1024];
						// 开始循环
						while ((len = bis.read(buffer)) != -1) {
							bos.write(buffer, 0, len);
							count += len;
						}

						// 清理相关资源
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

						// 重命名文件
						tempFile.renameTo(new File(task.getFullPathName()));
						// 发送消息
						sendMessage(MSG_DOWN_END, task);
					}else {
						task.setMessageString("读取网络文件失败");
						sendMessage(MSG_ERROR, task);
					}
				} catch (FileNotFoundException e) {
					Log.e("FileNotFoundException", e.getMessage());
					e.printStackTrace();
					task.setMessageString("无法访问存储空间");
					sendMessage(MSG_ERROR, task);
				} catch (MalformedURLException e) {
					Log.e("MalformedURLException", e.getMessage());
					e.printStackTrace();
					task.setMessageString("存储空间不足");
					sendMessage(MSG_ERROR, task);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
					task.setMessageString("下载文件失败");
					sendMessage(MSG_ERROR, task);
				} catch (IOException e) {
					Log.e("IOException", e.getMessage());
					e.printStackTrace();
					task.setMessageString("IO错误 " + e.getMessage());
					sendMessage(MSG_ERROR, task);
				} catch (Exception e) {
					Log.e("Exception", e.getMessage());
					e.printStackTrace();
					task.setMessageString("下载文件失败");
					sendMessage(MSG_ERROR, task);
				}
			}
		};
		downLoadThread.start();
	}

	class MyHandler extends Handler {
		private Context context;

		public MyHandler(Looper looper, Context c) {
			super(looper);
			this.context = c;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg == null) {
				return;
			}
			
			// Messages without a task are dropped; cancel and error both go to onCancelTask and
			// differ only in the text shown.
			PicDownTask task = (PicDownTask) msg.obj;
			if(task==null){
				return;
			}
			
			switch (msg.what) {
			case MSG_DOWN_CANCEL: // 下载被取消
				onCancelTask(task, "已取消下载");
				break;
			case MSG_DOWN_END: // 下载成功
				onDownloadSuccess(task);
				break;
			case MSG_ERROR: // 发生错误
				onCancelTask(task, task.getMessageString());
				break;
			}
		}
	}
}
