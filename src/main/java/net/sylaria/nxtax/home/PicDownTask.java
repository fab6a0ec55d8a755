/*
 * Holds one image download's inputs and the paths derived from them, and carries status text
 * between the worker thread and the service handler. init must run before the getters are used. It
 * stores id, name and url, derives the file name from name and url, and joins it to the top-image
 * directory. On failure it sets a message and returns false, leaving fullPathName unset.
 */
package net.sylaria.nxtax.home;

import android.content.Context;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.TblTopimage;

/**
 * 下载任务信息<br>
 * 供下载线程使用<br>
 */
public class PicDownTask {

	private String mId;
	private String mImgName;
	private String mImgUrl;

	private String fileName;
	private String fullPathName;

	private boolean isDownloading = false;
	private String mMessageString = "";
	private Context context;

	public String getMessageString() {
		return mMessageString;
	}

	public void setMessageString(String mMessageString) {
		this.mMessageString = mMessageString;
	}

	/**
	 * 初始化任务信息
	 * @param context
	 * @param id
	 * @param name
	 * @param url
	 */
	public boolean init(Context context, String id, String name, String url) {
		boolean result = false;
		
		this.context = context;

		this.mId = id;
		this.mImgName = name;
		this.mImgUrl = url;

		// The two checks return early, each with its own message; e.g. a valid file name with no
		// storage path gives the SD-card message, and fullPathName stays null.
		this.fileName = TblTopimage.getFileName(name, url);
		if(fileName==null||fileName.length()==0)  {
			setMessageString("文件下载信息错误");
			return false;
		}
		
		// 获取目录
		String path = CenterCommon.getTopImgPath();
		if(path==null||path.length()==0)  {
			setMessageString("无法访问SD卡");
			return false;
		}
		this.fullPathName = path + fileName;
		result=true;
		return result;
	}

	public String getFileName() {
		return fileName;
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

	public String getmId() {
		return mId;
	}

	public String getmImgName() {
		return mImgName;
	}

	public String getmImgUrl() {
		return mImgUrl;
	}
}
