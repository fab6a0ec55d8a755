/*
 * Sends a POST with a JSON body on a background thread that each constructor starts, then reports
 * back through an Android Handler. The report is a HashMap that always holds the session, plus the
 * status code, the body on 200, and any nonce found in a WWW-Authenticate header. Message what is
 * 101 when a response arrived and 102 when an exception was thrown. Depending on the constructor,
 * the request carries either a plain token header or a Digest-style Authorization header built
 * from nonce and token.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WJHttpPost implements Runnable {

	private String strURL;
	private LinkedList<BasicNameValuePair> listParams;
	private Handler handler;
	private int iTimeoutS;

	private String token = null;
	private String strAuthNonce = null;
	private String strAuthToken = null;
	private WJHttpNetSession netSession = null;

	/**
	 * Stores the nonce and auth token for the Authorization header and leaves token null. The
	 * socket timeout is fixed at 180 seconds.
	 */
	public WJHttpPost(String strBaseUrl,
			LinkedList<BasicNameValuePair> params, Handler h, String strToken,
			String strNonce, WJHttpNetSession session) {
		handler = h;
		iTimeoutS = 180;
		strURL = strBaseUrl;
		listParams = params;

		strAuthToken = strToken;
		strAuthNonce = strNonce;
		netSession = session;
		// The thread starts before the constructor returns, so every field that run reads must
		// already be assigned above this line.
		new Thread(this).start();
	}

	public WJHttpPost(String strBaseUrl,
			LinkedList<BasicNameValuePair> params, Handler h, String strToken,
			WJHttpNetSession session) {
		// Builds and starts a separate instance with a 180-second timeout; that inner object runs
		// the request, and this object's own fields keep their defaults.
		new WJHttpPost(strBaseUrl, params, h, strToken, session, 180);
	}

	public WJHttpPost(String strBaseUrl,
			LinkedList<BasicNameValuePair> params, Handler h, String strToken,
			WJHttpNetSession session, int iSecond) {
		handler = h;
		iTimeoutS = iSecond;
		strURL = strBaseUrl;
		listParams = params;

		token = strToken;
		netSession = session;
		new Thread(this).start();
	}

	@Override
	public void run() {
		HttpPost httpRequest = new HttpPost(strURL);
		httpRequest.setHeader("Content-Type",
				"application/json;charset=UTF-8");
		httpRequest.setHeader("accept", "*/*");
		httpRequest.setHeader("connection", "Keep-Alive");
		if (token != null) {
			httpRequest.setHeader("token", token);
		}

		// Only the nonce constructor sets both values, and it leaves token null, so one instance
		// sends either this header or the token header, not both.
		if (strAuthNonce != null && strAuthToken != null) {
			String strVV = "Digest  nonce=\"" + strAuthNonce + "\",token=\""
					+ strAuthToken + "\"";
			httpRequest.setHeader("Authorization", strVV);
			Log.v("WJHttpNetService", "request:" + strURL + " Head Authorization set");
		}

		HttpClient client = new DefaultHttpClient();
		// The connect timeout is fixed at 25 s, while the read timeout follows iTimeoutS; for
		// example, 180 becomes 180000 ms.
		client.getParams().setParameter(
				org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT,
				25000);
		client.getParams().setParameter(
				org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT,
				iTimeoutS * 1000);

		HashMap<String, Object> mapRet = new HashMap<String, Object>();
		mapRet.put("Session", netSession);

		try {
			// A null or empty list sends the POST with no body at all.
			if (listParams != null && listParams.size() > 0) {
				String strParam = "{";
				for (BasicNameValuePair tempPair : listParams) {
					// Each value passes through String.valueOf and then quote, so every JSON value
					// is a string; for example, pairs (a,1),(b,x) give {"a":"1","b":"x"}.
					strParam += JSONObject.quote(tempPair.getName()) + ":"
							+ JSONObject.quote(String.valueOf(tempPair.getValue())) + ",";
				}
				// The list is non-empty here, so the loop always leaves a trailing comma for this
				// to cut.
				strParam = strParam.substring(0, strParam.length() - 1);
				strParam = strParam + "}";

				StringEntity entity = new StringEntity(strParam, "UTF-8");
				httpRequest.setEntity(entity);
				Log.v("WJHttpNetService", "request:" + strURL + " Body[" +  strParam + "]");
			}
			HttpResponse httpResponse = client.execute(httpRequest);
			// With no handler nothing is reported, and the response body is never read.
			if (handler != null) {
				Message msg = new Message();
				msg.what = 101;
				mapRet.put("StatusCode",
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()));

				// The body is read only on 200; other codes carry just StatusCode, such as "404".
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					mapRet.put("Data", WJHttpCommon.getStringFromHttp(httpResponse
							.getEntity()));
				}

				// take the nonce out of the WWW-Authenticate header
				Header[] ssHeaders =  httpResponse.getAllHeaders();
				for (int jj = 0; jj < ssHeaders.length; jj++)
				{
					if (ssHeaders[jj].getName().equalsIgnoreCase("WWW-Authenticate"))
					{
						// Takes the first comma-separated piece containing "nonce" and keeps the
						// text between its first pair of quotes. For example, Digest realm="r",
						// nonce="abc" gives " nonce=\"abc\"", which splits to [" nonce=", "abc"],
						// so the nonce is "abc". With no such piece, ssString stays empty, the
						// split yields one element, and no nonce key is set.
						String[] nnString = ssHeaders[jj].getValue().split(",");
						String ssString = "";
						for (int kk = 0; kk < nnString.length; kk++)
						{
							if (nnString[kk].contains("nonce"))
							{
								ssString = nnString[kk];
								break;
							}
						}
						String[] ttString = ssString.split("\"");
						if (ttString.length >= 2)
						{
							mapRet.put("nonce", ttString[1]);
						}
					}
				}
				
				msg.obj = mapRet;
				handler.sendMessage(msg);

			}
		} catch (Exception e) {
			// Every failure, timeouts included, lands here; the map then keeps Session and Error
			// but has no StatusCode.
			e.printStackTrace();
			if (handler != null) {
				Message msg = new Message();
				msg.what = 102;
				mapRet.put("Error", e.toString());
				msg.obj = mapRet;
				handler.sendMessage(msg);
			}
		}
	}
}
