/*
 * Sends a PUT with a JSON body on a background thread and reports through a Handler. It uses the
 * same map keys and the same 101/102 message codes as the POST request, but sends no Authorization
 * header and does no nonce extraction. The body is a flat JSON object of string values built from
 * the name/value pairs.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;

import java.util.HashMap;
import java.util.LinkedList;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WJHttpPut implements Runnable {

	private String strURL;
	private LinkedList<BasicNameValuePair> listParams;
	private Handler handler;
	private int iTimeoutS;

	private String token = null;
	private WJHttpNetSession netSession = null;

	public WJHttpPut(String strBaseUrl,
			LinkedList<BasicNameValuePair> params, Handler h, String strToken,
			WJHttpNetSession session) {
		// Builds and starts a separate instance with a 10-second read timeout; that inner object
		// runs the request, and this object's fields keep their defaults.
		new WJHttpPut(strBaseUrl, params, h, strToken, session, 10);
	}

	public WJHttpPut(String strBaseUrl,
			LinkedList<BasicNameValuePair> params, Handler h, String strToken,
			WJHttpNetSession session, int iSecond) {
		handler = h;
		iTimeoutS = iSecond;
		strURL = strBaseUrl;
		listParams = params;

		token = strToken;
		netSession = session;
		// The thread starts last, so run sees every field already assigned.
		new Thread(this).start();
	}

	@Override
	public void run() {
		HttpPut httpRequest = new HttpPut(strURL);
		httpRequest.setHeader("Content-Type",
				"application/json;charset=UTF-8");
		httpRequest.setHeader("accept", "*/*");
		httpRequest.setHeader("connection", "Keep-Alive");
		if (token != null) {
			httpRequest.setHeader("token", token);
		}

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT,
				25000);
		// The read timeout converts seconds to ms, so 10 becomes 10000; the connect timeout is
		// fixed at 25 s.
		client.getParams().setParameter(
				org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT,
				iTimeoutS * 1000);

		HashMap<String, Object> mapRet = new HashMap<String, Object>();
		mapRet.put("Session", netSession);

		try {
			if (listParams != null && listParams.size() > 0) {
				String strParam = "{";
				for (BasicNameValuePair tempPair : listParams) {
					// Values are stringified and quoted; for example, (id,7) becomes "id":"7".
					strParam += JSONObject.quote(tempPair.getName()) + ":"
							+ JSONObject.quote(String.valueOf(tempPair.getValue())) + ",";
				}
				// The list is non-empty here, so a trailing comma always exists to cut.
				strParam = strParam.substring(0, strParam.length() - 1);
				strParam = strParam + "}";

				StringEntity entity = new StringEntity(strParam, "UTF-8");
				httpRequest.setEntity(entity);
			}
			HttpResponse httpResponse = client.execute(httpRequest);
			if (handler != null) {
				Message msg = new Message();
				msg.what = 101;
				mapRet.put("StatusCode",
						String.valueOf(httpResponse.getStatusLine()
								.getStatusCode()));

				// The body is read only on 200; other codes report StatusCode alone.
				if (httpResponse.getStatusLine().getStatusCode() == 200) {
					mapRet.put("Data", WJHttpCommon.getStringFromHttp(httpResponse
							.getEntity()));
				}

				msg.obj = mapRet;
				handler.sendMessage(msg);
			}
		} catch (Exception e) {
			// Nothing is logged here; the exception text reaches only the map's Error entry.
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
