/*
 * Callback for a finished file download; the download service passes 0 on success and 111 on
 * failure.
 */
package net.sylaria.net;

public interface WJDownloadListener {
	 public abstract void onDownloadFinished(int iRetCode,String strUrl,String strLocalPath,String strFileName);	 
}
