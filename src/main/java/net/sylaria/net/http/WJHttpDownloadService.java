/*
 * Runs file downloads keyed by file name. A second request for a name already in progress joins
 * that session's listeners instead of starting another download. Results come back as handler
 * messages on the thread that created the service. That session is then removed, and its listeners
 * are called with 0 on success or 111 on failure.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import net.sylaria.net.WJDownloadListener;

public class WJHttpDownloadService{
	
	/**
	 * The default Handler binds to the creating thread's Looper, so the service must be built on a
	 * thread that has one, and callbacks run there.
	 */
	private Handler msgHandler = new MyHandler(this);
	private HashMap<String,WJHttpDownloadSession> mapSessions = new HashMap<String,WJHttpDownloadSession>();
	
	/**
	 * This only detaches the listener; running downloads continue, and other listeners are still
	 * called.
	 */
	public void cancelDownload(WJDownloadListener listener){
		Set<String> set = mapSessions.keySet();
		Iterator<String>iSession = set.iterator();
		while(iSession.hasNext()){
			  String key = iSession.next();
			  WJHttpDownloadSession session = mapSessions.get(key);
			  session.removeListener(listener);
	    }
	}
	
	public void startDownload(WJDownloadListener listener,String strUrl,String strPath,String strFileName){
		if(strUrl==null||strPath==null||strFileName==null) return;
		// Sessions are keyed by file name alone, so two URLs that share a file name share one
		// session and one download.
		WJHttpDownloadSession session = mapSessions.get(strFileName);
		if(session!=null)
		{
			session.addListener(listener);
			return;
		}
		session = new WJHttpDownloadSession(listener,strUrl,strPath,strFileName);
		mapSessions.put(strFileName, session);		
		new WJHttpDownload(strUrl,strPath,strFileName,msgHandler);
	}
	
	private static class MyHandler extends Handler{
		 private final WeakReference<WJHttpDownloadService> service; 
		 public MyHandler(WJHttpDownloadService obj) {
			 service = new WeakReference<WJHttpDownloadService>(obj); 
	     }
		 public void handleMessage(Message msg) {
			// The weak reference lets the service be garbage collected; messages that arrive after
			// that are dropped.
			if(service.get()==null) return;
			switch (msg.what) {
		    	  case 101:{
		    		  service.get().processNetResponse((String)msg.obj);		    		  
		    		  break;
		    	   }
		    	  
		    	  case 103:{		 			    		 
		    		  service.get().processNetError((String)msg.obj);
		    		  break;
		    	   }
		    	  
			  }
		 }
	}
	
	private void processNetResponse(String res) {
		if (res != null) {
			// Sessions are removed before they call back, so a request for the same name, even
			// from a listener, downloads again.
			WJHttpDownloadSession session = mapSessions.remove(res);
			if(session!=null) session.callBack(0);
		}
	}
	
	private void processNetError(String res) {
		if (res != null) {
			WJHttpDownloadSession session = mapSessions.remove(res);
		    if(session!=null) session.callBack(111);
		} 
	}
}
