/*
 * Calls one SOAP operation on a fixed endpoint from a background thread and retries until a result
 * code comes back or a count or time limit runs out. The values of the first three name/value
 * pairs fill the three string fields of the serializable argument. The reply's code, message and
 * payload are folded into a JSON object with rescode, errmsg and an optional result. callFunc
 * stores that object, or the exception text, in fields that postEvent reads after the loop, so
 * only the last attempt is reported.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;


import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class WJWebservice_Holytax implements Runnable {

	private static String SVNameSpace = "http://service.webservice.example/";

	private static String SVMethodName = "runService";

	/**
	 * The endpoint and share URLs are computed once when the class loads, so assigning BASE_URL
	 * later does not change them.
	 */
	public static String BASE_URL = System.getProperty("tax.server", "http://203.0.113.10:8081");
	public static String SVEndPoint = BASE_URL + "/taxnet_gz/webservice/appService";
	
	public static String SHARE_URL = BASE_URL + "/taxnet_gz/download/index.jsp";

	private static String SVSoapAction = "http://service.webservice.example/runService";

	private Handler handler;
	private int iTimeoutS;
	private LinkedList<BasicNameValuePair> listParams;
	private WJHttpNetSession netSession = null;
	private JSONObject jsReturnData = null;
	private String exceptString = "";
	/**
	 * These public mutable limits bound the number of attempts and the elapsed milliseconds since
	 * the first attempt.
	 */
	public static int RETRY_COUNT = 8;
	public static long RETRY_TIMEOUT = 90000;

	/**
	 * This constructor uses only params, handler and session, with a 25-second timeout. Its URL,
	 * token and nonce arguments are not stored.
	 */
	public WJWebservice_Holytax(String strBaseUrl,
			LinkedList<BasicNameValuePair> params, Handler h, String strToken,
			String strNonce, WJHttpNetSession session) {
		handler = h;
		iTimeoutS = 25;
		listParams = params;
		netSession = session;
		new Thread(this).start();
	}

	public WJWebservice_Holytax(LinkedList<BasicNameValuePair> params,
			Handler h, WJHttpNetSession session) {
		// Builds and starts a separate instance with a 180-second timeout; that inner object runs
		// the call, and this object's fields keep their defaults.
		new WJWebservice_Holytax(params, h, session, 180);
	}

	public WJWebservice_Holytax(LinkedList<BasicNameValuePair> params,
			Handler h, WJHttpNetSession session, int iSecond) {
		handler = h;
		iTimeoutS = iSecond;
		listParams = params;
		netSession = session;
		new Thread(this).start();
	}

	@Override
	public void run() {
		HashMap<String, Object> mapRet = new HashMap<String, Object>();
		mapRet.put("Session", netSession);
		int retryCount = 0;
		long beginMs = System.currentTimeMillis();
		long endMs = 0;
		try {
			// retry until a result code arrives or the retry count or time limit runs out
			long diffMs;
			// The first pass has endMs 0, so it runs at once; later passes sleep 100 ms first.
			// With the defaults there are at most 8 attempts, and elapsed time also ends the loop;
			// for example, three failed 30-s attempts reach 90000 ms, which is not under
			// RETRY_TIMEOUT.
			do {
				retryCount++;
				if (endMs > 0) {
					Log.v("gztax", "runService retryCount=" + retryCount);
					Thread.sleep(100);
				}
				// Any reply with a result code, even a nonzero one, stops the loop; only
				// exceptions lead to a retry.
				if (callFunc() != null) {
					break;
				}
				endMs = System.currentTimeMillis();
				diffMs = endMs - beginMs;
			} while (retryCount < RETRY_COUNT && diffMs < RETRY_TIMEOUT);
			postEvent(mapRet);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
	}

	private String callFunc() {
		SoapObject request = new SoapObject(SVNameSpace, SVMethodName);
		String ss = null;
		ParamEntity ParamEntity = new ParamEntity();
		// At least three pairs are required, each with a non-null value; otherwise the exception
		// is thrown outside the try below and ends the thread.
		ParamEntity.setProperty(0, listParams.get(0).getValue());
		ParamEntity.setProperty(1, listParams.get(1).getValue());
		ParamEntity.setProperty(2, listParams.get(2).getValue());
		PropertyInfo objekt = new PropertyInfo();
		objekt.setName("arg0");
		objekt.setValue(ParamEntity);
		objekt.setType(ParamEntity.getClass());
		request.addProperty(objekt);

		SoapSerializationEnvelope se = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		se.bodyOut = request;

		se.dotNet = false;
		se.setOutputSoapObject(request);
		HttpTransportSE androidHttpTransport = new HttpTransportSE(SVEndPoint,iTimeoutS*1000 );
		androidHttpTransport.debug = true;
		try {
			androidHttpTransport.call(SVSoapAction, se);
			SoapObject so = (SoapObject) se.bodyIn;
			// Assumes the reply body's first property is an object whose index 0 holds the error
			// message, index 1 the result code and index 2 the payload text.
			SoapObject soData = (SoapObject) so.getProperty(0);
			String rescode = soData.getPropertyAsString(1);
			String errmsg = "";
			JSONObject result = null;
			// On code "0" the payload is parsed as an object, or else as an array wrapped under
			// "array"; for example, "[1,2]" gives {"array":[1,2]}. If neither parse works, result
			// is left out.
			if (rescode.equals("0")) {
				try {
					result = new JSONObject(soData.getPropertyAsString(2));
					errmsg = "";
				} catch (Exception e) {
					// the result may also be a JSON array; wrap it as "array"
					try {
						JSONArray ja = new JSONArray(soData
								.getPropertyAsString(2));
						result = new JSONObject();
						result.put("array", ja);
						errmsg = "";
					} catch (Exception e2) {
						result = null;
						errmsg = "";
					}
				}
			} else {
				errmsg = soData.getPropertyAsString(0);
			}
			JSONObject joData = new JSONObject();
			joData.put("rescode", rescode);
			joData.put("errmsg", errmsg);
			if (result != null)
				joData.put("result", result);
			jsReturnData = joData;
			ss = rescode;
		} catch (Exception e) {
			// Clearing jsReturnData makes postEvent send what 102 with exceptString if this was
			// the last attempt.
			ss = null;
			e.printStackTrace();
			exceptString = e.toString();
			jsReturnData = null;
		}
		return ss;
	}

	private void postEvent(HashMap<String, Object> mapRet) {
		if (handler != null) {
			Message msg = new Message();
			if (jsReturnData == null) {
				msg.what = 102;
				mapRet.put("Error", exceptString);
			} else {
				msg.what = 101;
				// "200" is a fixed string here and is set whatever rescode the service returned.
				mapRet.put("StatusCode", "200");
				mapRet.put("Data", jsReturnData.toString());
			}
			msg.obj = mapRet;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Serializes the SOAP argument: ksoap2 reads the count, the names and types from
	 * getPropertyInfo, and the values from getProperty, all for indices 0 to 2. Any other index
	 * yields null or is ignored.
	 */
	private class ParamEntity implements KvmSerializable {

		public String interfacename;
		public String methodname;
		public String parameter;

		@Override
		public Object getProperty(int index) {
			String ss = null;
			switch (index) {
			case 0:
				ss = interfacename;
				break;
			case 1:
				ss = methodname;
				break;
			case 2:
				ss = parameter;
				break;
			}
			return ss;
		}

		@Override
		public int getPropertyCount() {
			return 3;
		}

		@SuppressWarnings("rawtypes")
		@Override
		public void getPropertyInfo(int index, Hashtable arg1, PropertyInfo info) {
			switch (index) {

			case 0:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "interfacename";
				break;
			case 1:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "methodname";
				break;
			case 2:
				info.type = PropertyInfo.STRING_CLASS;
				info.name = "parameter";
				break;
			}
		}

		@Override
		public void setProperty(int index, Object value) {
			switch (index) {
			case 0:
				// Values are converted with toString, so a null value throws here.
				interfacename = value.toString();
				break;
			case 1:
				methodname = value.toString();
				break;
			case 2:
				parameter = value.toString();
				break;
			}

		}

		@Override
		public String getInnerText() {
			return null;
		}

		@Override
		public void setInnerText(String arg0) {

		}
	}
}
