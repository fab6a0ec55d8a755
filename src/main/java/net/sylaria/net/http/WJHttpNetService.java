/*
 * Entry point for HTTP and web service requests. Each method wraps the transaction code, listener
 * and parameters in a session, then hands it, with one shared handler, to a request object that
 * works on its own thread. Results return as handler messages on the thread that created the
 * service. A 101 message with status 200 reaches the listener's response callback with the body.
 * Any other status, and messages 102 or 103, reach its error callback. The listener is called only
 * when it is not null.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.LinkedList;

import net.sylaria.net.WJNetListener;

import org.apache.http.message.BasicNameValuePair;

public class WJHttpNetService {

	private Handler msgHandler = new MyHandler(this);
	private String nonceString = null;
	private String tokenString = null;
	public final static String TAG = "WJHttpNetService";
	public final static boolean PRINTLOG = true;
	
	public void getRequest(int iTranscode,String strBaseUrl,LinkedList<BasicNameValuePair> params,String strToken,WJNetListener listener){
		WJHttpNetSession session = new WJHttpNetSession(iTranscode,listener,params);
		new WJHttpGet(strBaseUrl,params,msgHandler,strToken,session);
	}
	
	public void postRequest(int iTranscode,String strBaseUrl,LinkedList<BasicNameValuePair> params,String strToken,WJNetListener listener){
		WJHttpNetSession session = new WJHttpNetSession(iTranscode,listener,params);
		new WJHttpPost(strBaseUrl,params,msgHandler,strToken,session);
	}
	
	public void postWebserviceRequest(int iTranscode, LinkedList<BasicNameValuePair> params,WJNetListener listener){
		WJHttpNetSession session = new WJHttpNetSession(iTranscode,listener,params);
		if(PRINTLOG)
		    Log.i(TAG, "Request:["+params.get(2).getValue()+"]");
		new WJWebservice_Holytax(params,msgHandler,session);
	}
	
	public void putRequest(int iTranscode,String strBaseUrl,LinkedList<BasicNameValuePair> params,String strToken,WJNetListener listener){
		WJHttpNetSession session = new WJHttpNetSession(iTranscode,listener,params);
		new WJHttpPut(strBaseUrl,params,msgHandler,strToken,session);
	}
	
	public void postFile(int iTranscode,String strBaseUrl,String strFullFileName,String strType,String strClassType,String strToken,WJNetListener listener){
		// No parameter list is kept, so the listener receives null params for a file upload.
		WJHttpNetSession session = new WJHttpNetSession(iTranscode,listener,null);
		new WJHttpPostFile(strBaseUrl,strFullFileName,strType,strClassType,msgHandler,strToken,nonceString,session);
	}
	
	/**
	 * The weak reference lets the service be garbage collected; messages that arrive afterwards
	 * are dropped.
	 */
	private static class MyHandler extends Handler{
		 private final WeakReference<WJHttpNetService> service; 
		 public MyHandler(WJHttpNetService obj) {
			 service = new WeakReference<WJHttpNetService>(obj); 
	     }
		 public void handleMessage(Message msg) {
			if(service.get()==null) return;
			switch (msg.what) {
		    	  case 101:{
		    		 {
		    			 service.get().processNetResponse((HashMap<String, Object>) msg.obj);
		    		 }	
		    		  break;
		    	   }
		    	  case 102:{		 			    		 
		    		  service.get().processNetError((HashMap<String, Object>) msg.obj);
		    		  break;
		    	   }
		    	  
		    	  // 103 is handled like 102, and both end in the same generic error text.
		    	  case 103:{		 			    		 
		    		  service.get().processNetError((HashMap<String, Object>) msg.obj);
		    		  break;
		    	   }
			  }
		 }
	}
	
	private void processNetResponse(HashMap<String,Object> res) {
		String strRetCode = (String)res.get("StatusCode");
		WJHttpNetSession session = (WJHttpNetSession)res.get("Session");
		// The map must hold a Session, as every message that WJHttpGet builds does.
		if (session.currentListener != null) {
			// The status travels as a string, so it is compared with "200"; for example, "500"
			// gives an error text that contains 500.
			if (strRetCode.equals("200")){
			    String strRetData = (String)res.get("Data");
			    if(PRINTLOG)
			        Log.i(TAG, "Response:["+strRetData+"]");
			    session.currentListener.onGetResponseFromServer(session.iTransCode,strRetData,session.params);
			}
			else
			{
				if(PRINTLOG)
					Log.i(TAG, "Response:["+strRetCode+"]");
				String strError = "服务器访问出错("+strRetCode+"),请重试!";
 				session.currentListener.onNetError(session.iTransCode, strError, session.params);
			}	
			
		} 
	}
	
	/**
	 * The listener gets a fixed error text; the exception text stored under Error is not passed
	 * on.
	 */
	private void processNetError(HashMap<String,Object> res) {
		if (res != null) {
			WJHttpNetSession session = (WJHttpNetSession)res.get("Session");
			if(session.currentListener!=null)
 				session.currentListener.onNetError(session.iTransCode,"服务器访问出错,请重试!", session.params);
		} 
	}
}
