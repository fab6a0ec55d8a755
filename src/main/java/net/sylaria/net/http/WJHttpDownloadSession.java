/*
 * Holds one download's target and the listeners waiting for it, and calls them in the order they
 * were added when the download ends.
 */
package net.sylaria.net.http;

import java.util.ArrayList;

import net.sylaria.net.WJDownloadListener;

public class WJHttpDownloadSession{
	public String strUrl;
	public String strLocalPath;
	public String strFileName;
	private ArrayList<WJDownloadListener> arrayListener = new ArrayList<WJDownloadListener>();
	public WJHttpDownloadSession(WJDownloadListener lis,String url,String path,String filename){
		if (lis != null) arrayListener.add(lis);
		strUrl = url;	
		strLocalPath = path;
		strFileName = filename;
		
	}
	public void addListener(WJDownloadListener lis){
		// Removing first keeps one entry per listener and moves a re-added listener to the end;
		// null is never stored.
		arrayListener.remove(lis);
		if (lis != null) arrayListener.add(lis);
	}
	public void removeListener(WJDownloadListener lis){
		arrayListener.remove(lis);
	}
	public void callBack(int iRetCode){
		for (int iIndex = 0; iIndex < arrayListener.size(); iIndex++) {
			WJDownloadListener lis = arrayListener.get(iIndex);
			lis.onDownloadFinished(iRetCode,strUrl,strLocalPath,strFileName);
		}
	}
}
