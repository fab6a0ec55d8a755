/*
 * Downloads one URL to a local file on its own thread, which the constructor starts. The URL is
 * encoded at construction, opened with a connect timeout, and streamed to disk in 4 KB chunks. The
 * outcome goes to a Handler as what 101 on success or 103 on failure, with the file name as obj.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class WJHttpDownload implements Runnable{
	private String strURL;
	private String strLocalPath;
	private String strFileName;
	private Handler handler;	
	private int iTimeoutS;
	
	public WJHttpDownload(String strBaseUrl,String strPath,String strName,Handler h){
		// Starts the same download with a 60-second connect timeout.
		new WJHttpDownload(strBaseUrl,strPath,strName,h,60);
			
	}
	
	public WJHttpDownload(String strBaseUrl,String strPath,String strName,Handler h,int iSecond){
		handler = h;
		iTimeoutS = iSecond;
		try
		{
		    strURL = URLEncoder.encode(strBaseUrl,"utf-8").replaceAll("\\+", "%20").replaceAll("%3A", ":").replaceAll("%2F", "/");
		}
		catch(Exception e)
		{
			strURL = strBaseUrl;
		}		
		strLocalPath = strPath;
		strFileName = strName;
		// The thread is started last so that run sees every field already set.
		new Thread(this).start();
	}
	
	public void run() {
		Message msg = new Message();
		msg.obj = strFileName;
		if(downFile())
		{
		    msg.what = 101;
		}
		else
		{
			msg.what = 103;
		}
		if(handler!=null) handler.sendMessage(msg);
	}
	
	public InputStream getInputStreamFromURL() {
		InputStream inputStream = null;
		try 
		{
			URL urlT = new URL(strURL);
			HttpURLConnection urlConn = (HttpURLConnection) urlT.openConnection();
			
			urlConn.setConnectTimeout(iTimeoutS*1000);

			// HttpURLConnection throws for HTTP error statuses, so a 404 or a failed connect
			// returns null here and ends in a 103 message.
			inputStream = urlConn.getInputStream();
		
		}
		catch (Exception e) {
		}
		return inputStream;

	}
		
	private boolean downFile()
	{
		boolean bRet = false;
		InputStream inputStream = null;
		OutputStream oWriter = null;
				
	try
		{
		    inputStream = getInputStreamFromURL();
			if (inputStream != null)
			{
			    File fpFile = new File(strLocalPath + "/" + strFileName);
			    oWriter = new FileOutputStream(fpFile);
				byte[] buffer = new byte[4096];
				int length = 0;
				while ((length = inputStream.read(buffer)) > 0) 
				{
					oWriter.write(buffer, 0, length);
				}
				bRet = true;
			}
		} 
		catch (Exception e) 
		{
		} 
		finally
		{
			// oWriter or inputStream may still be null here, and each call has its own catch so
			// that the other calls still run.
			try{oWriter.flush();} catch(Exception ex){}
			try {oWriter.close();} catch (Exception ex) {}
	    	try {inputStream.close();} catch (Exception ex) {}
		}
	
		return bRet;
	}
	
}
