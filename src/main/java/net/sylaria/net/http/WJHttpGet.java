/*
 * Sends one HTTP GET on its own thread, which the constructor starts, and posts the outcome to a
 * Handler as a map. A what 101 message carries the session and status code, plus the body when the
 * status is 200. A what 102 message carries the session and the exception text. Parameters are
 * URL-encoded into the query string, and a token header is sent when one is given.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;

public class WJHttpGet implements Runnable{
	private String strURL;
	private String token = null;
	private Handler handler;	
	private int iTimeoutS;
	private WJHttpNetSession netSession = null;
	
	public WJHttpGet(String strBaseUrl,LinkedList<BasicNameValuePair> listParams,Handler h,String strToken,WJHttpNetSession session){
		// Starts the same request with a 10-second socket timeout.
		new WJHttpGet(strBaseUrl,listParams,h,strToken,session,10);
			
	}
	
	public WJHttpGet(String strBaseUrl,LinkedList<BasicNameValuePair> listParams,Handler h,String strToken,WJHttpNetSession session,int iSecond){
		String strParam = null; 
		if (listParams!=null&&listParams.size()>0)
			strParam = URLEncodedUtils.format(listParams, HTTP.UTF_8);
		handler = h;
		iTimeoutS = iSecond;
		strURL = strBaseUrl;
		token = strToken ;
		netSession = session;
		if (strParam!=null){
			// The query is joined with '?', so params [a=1, b=x y] turn base "/q" into
			// "/q?a=1&b=x+y".
			strURL += "?"+strParam;
		}		      
		new Thread(this).start();
	}
	
	public void run() {
		HttpGet httpRequest = new HttpGet(strURL);
		httpRequest.setHeader("accept", "*/*");
		httpRequest.setHeader("connection", "Keep-Alive");
		if (token != null) httpRequest.setHeader("token", token);
		HttpClient httpclient = new DefaultHttpClient();		  
		// The connect timeout is fixed at 25 s; only the socket read timeout follows iTimeoutS.
		httpclient.getParams().setParameter("http.connection.timeout", 25 * 1000);
		httpclient.getParams().setParameter("http.socket.timeout", iTimeoutS * 1000);
		
		HashMap<String,Object> mapRet = new HashMap<String,Object>();
		mapRet.put("Session",netSession);
		
		try {
			HttpResponse httpResponse = httpclient.execute(httpRequest);
			// With no handler, the request still runs but no result is delivered.
			if(handler!=null)
			{
				Message msg = new Message();
				msg.what = 101;
				mapRet.put("StatusCode",String.valueOf(httpResponse.getStatusLine().getStatusCode()) );
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK){
					mapRet.put("Data",WJHttpCommon.getStringFromHttp(httpResponse.getEntity()));
				}
				msg.obj = mapRet;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			if (handler!=null) {
				Message msg = new Message();
				msg.what = 102;
				mapRet.put("Error",e.toString());
				msg.obj = mapRet;
				handler.sendMessage(msg);
			}

		}
   }
}
