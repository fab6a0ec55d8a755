/*
 * Uploads one local file to a URL on a background thread and reports the outcome through a
 * Handler, in the same map shape as the JSON requests. Session is always present; on 200 the map
 * adds StatusCode and Data, on another status StatusCode alone, and with what 102 an Error when no
 * result string came back. run uses only uploadFileC, which sends the raw file bytes as the body
 * and passes file type, class type and path in headers. uploadFileA (multipart form) and
 * uploadFileB (raw bytes over HttpURLConnection) are public alternatives. All three set
 * iStatusCode for run to read afterwards and return null on any exception.
 */
package net.sylaria.net.http;

import android.os.Handler;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.InputStreamEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class WJHttpPostFile implements Runnable {

	/**
	 * Written by whichever upload method ran and read by run to tell a response body from a
	 * status-code string; it stays 0 if no response arrived.
	 */
	private int iStatusCode;
	private String strURL;
	private String strFullFileName;
	private Handler handler;
	private int iTimeoutS;
	private String strFileClassType;
	private String strFileType;

	private String token = null;
	private WJHttpNetSession netSession = null;
	private String strAuthNonce = null;
	private String strAuthToken = null;
	
	/**
	 * The nonce variant leaves token null and fixes the timeout at 30 seconds.
	 */
	public WJHttpPostFile(String strBaseUrl, String strFullName,
			String strType, String strClassType, Handler h, String strToken, String strNonce,
			WJHttpNetSession session) {
		handler = h;
		iTimeoutS = 30;
		strURL = strBaseUrl;
		strFullFileName = strFullName;
		strFileType = strType;
		strFileClassType = strClassType;
		
		strAuthToken = strToken;
		strAuthNonce = strNonce;
		netSession = session;
		
		new Thread(this).start();
	}

	public WJHttpPostFile(String strBaseUrl, String strFullName,
			String strType, String strClassType, Handler h, String strToken,
			WJHttpNetSession session) {
		// Builds and starts a separate instance with a 30-second timeout; that inner object
		// performs the upload, and this object's fields keep their defaults.
		new WJHttpPostFile(strBaseUrl, strFullName, strType, strClassType, h, strToken,
				session, 30);
	}

	public WJHttpPostFile(String strBaseUrl, String strFullName,
			String strType, String strClassType, Handler h, String strToken,
			WJHttpNetSession session, int iSecond) {
		handler = h;
		iTimeoutS = iSecond;
		strURL = strBaseUrl;
		strFullFileName = strFullName;
		strFileType = strType;
		strFileClassType = strClassType;
		
		token = strToken;
		netSession = session;
		new Thread(this).start();
	}

	@Override
	public void run() {

		Message msg = new Message();
		// Blocks this background thread for the whole upload. A null result means an exception,
		// not a non-200 status.
		String strResult = uploadFileC();
		HashMap<String, Object> mapRet = new HashMap<String, Object>();
		mapRet.put("Session", netSession);
		if (strResult == null) {
			msg.what = 102;
			mapRet.put("Error", "上传失败!");
		} else {
			msg.what = 101;
			// A non-200 result is just the numeric code as text, such as "500", so it becomes
			// StatusCode and no Data is set.
			if (iStatusCode == 200) {
				mapRet.put("StatusCode", "200");
				mapRet.put("Data", strResult);
			} else {
				mapRet.put("StatusCode", strResult);
			}
		}
		msg.obj = mapRet;
		
		// The message is always built, but it is sent only when a handler exists.
		if (handler != null)handler.sendMessage(msg);
	}

	private static final String CHARSET = "utf-8";

	public String uploadFileA() {
		String result = null;
		// A random UUID serves as the part boundary, so it is unlikely to appear inside the file
		// bytes.
		String BOUNDARY = UUID.randomUUID().toString();
		String PREFIX = "--";
		String LINE_END = "\r\n";
		String CONTENT_TYPE = "multipart/form-data";

		try {
			File file = new File(strFullFileName);
			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Here the read timeout is fixed at 25 s and the connect timeout follows iTimeoutS,
			// the reverse of uploadFileC.
			conn.setReadTimeout(25000);
			conn.setConnectTimeout(iTimeoutS * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Charset", CHARSET);
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);		
			if (token != null) {
				conn.setRequestProperty("token", token);
			}
			
			if (strAuthNonce != null && strAuthToken != null)
			{
				String strVV = "Digest  nonce=\"" + strAuthNonce + "\",token=\"" + strAuthToken + "\"";
				conn.setRequestProperty("Authorization", strVV);
			}
			// A File built by its constructor is never null, so this branch always runs.
			if (file != null) {
				// multipart body: one part named "uploadfile" carrying the file
				DataOutputStream dos = new DataOutputStream(conn
						.getOutputStream());
				// Builds the header of the single part: a boundary line, a disposition naming the
				// field and the file's base name, a content type, then a blank line before the raw
				// bytes.
				StringBuffer sb = new StringBuffer();
				sb.append(PREFIX);
				sb.append(BOUNDARY);
				sb.append(LINE_END);
				sb
						.append("Content-Disposition: form-data; name=\"uploadfile\"; filename=\""
								+ file.getName() + "\"" + LINE_END);
				sb
						.append("Content-Type: application/octet-stream; charset="
								+ CHARSET + LINE_END);
				sb.append(LINE_END);
				// getBytes without a charset uses the platform default, so a file name is encoded
				// that way.
				dos.write(sb.toString().getBytes());
				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.write(LINE_END.getBytes());
				// The closing boundary adds a trailing "--" to mark the end of the multipart body.
				byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
						.getBytes();
				dos.write(end_data);
				dos.flush();

				// Asking for the response code finishes sending the request and waits for the
				// reply; the body is read only on 200.
				iStatusCode = conn.getResponseCode();
				if (iStatusCode == 200) {
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;

					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					result = sb1.toString();
				} else
					result = String.valueOf(iStatusCode);
			}
		} catch (Exception e) {
		}
		// Null means an exception somewhere above. A completed request always returns either the
		// body or its status code as text.
		return result;
	}

	public String uploadFileB() {
		String result = null;

		try {
			File file = new File(strFullFileName);
			URL url = new URL(strURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(25000);
			conn.setConnectTimeout(iTimeoutS * 1000);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			// This variant sends no multipart framing; the metadata travels in custom headers and
			// the body is the bare file bytes.
			conn.setRequestProperty("fileclasstype", strFileClassType);
			conn.setRequestProperty("filetype", strFileType);
			if (token != null) {
				conn.setRequestProperty("token", token);
			}
			
			if (strAuthNonce != null && strAuthToken != null)
			{
				String strVV = "Digest  nonce=\"" + strAuthNonce + "\",token=\"" + strAuthToken + "\"";
				conn.setRequestProperty("Authorization", strVV);
			}
			
			// The filename header gets the last segment after "/"; for example, "/sdcard/a/b.jpg"
			// gives "b.jpg", and a path with no "/" is used whole.
			String[] filnameStrings = strFullFileName.split("/");
			conn.setRequestProperty("filename", filnameStrings[filnameStrings.length-1]);
			if (file != null) {
				DataOutputStream dos = new DataOutputStream(conn
						.getOutputStream());

				InputStream is = new FileInputStream(file);
				byte[] bytes = new byte[1024];
				int len = 0;
				while ((len = is.read(bytes)) != -1) {
					dos.write(bytes, 0, len);
				}
				is.close();
				dos.flush();

				iStatusCode = conn.getResponseCode();

				if (iStatusCode == 200) {
					InputStream input = conn.getInputStream();
					StringBuffer sb1 = new StringBuffer();
					int ss;
					while ((ss = input.read()) != -1) {
						sb1.append((char) ss);
					}
					result = sb1.toString();
				} else {
					result = String.valueOf(iStatusCode);
				}
			}
		} catch (Exception e) {
		}
		return result;
	}

	public String uploadFileC() {
		String result = null;
		HttpPost httpRequest = new HttpPost(strURL);
		httpRequest.setHeader("filetype", strFileType);
		httpRequest.setHeader("fileclasstype", strFileClassType);
		// This variant sends the full path, not the base name, in the filename header.
		httpRequest.setHeader("filename", strFullFileName);
		if (token != null) {
			httpRequest.setHeader("token", token);
		}
		
		if (strAuthNonce != null && strAuthToken != null)
		{
			String strVV = "Digest  nonce=\"" + strAuthNonce + "\",token=\"" + strAuthToken + "\"";
			httpRequest.setHeader("Authorization", strVV);
		}

		HttpClient client = new DefaultHttpClient();
		client.getParams().setParameter(
				org.apache.http.params.CoreConnectionPNames.CONNECTION_TIMEOUT,
				25000);

		client.getParams().setParameter(
				org.apache.http.params.CoreConnectionPNames.SO_TIMEOUT, iTimeoutS * 1000);
		
		try {
			File file = new File(strFullFileName);
			InputStream is = new FileInputStream(file);

			file.length();

			// Passing the file length gives the request a Content-Length equal to the file size,
			// while the bytes stream from is as the request is sent.
			InputStreamEntity tempEntity = new InputStreamEntity(is, file.length());
			httpRequest.setEntity(tempEntity );
			
			HttpResponse httpResponse = client.execute(httpRequest);
			// iStatusCode is set before the result is chosen, so run can read it once this method
			// returns.
			iStatusCode = httpResponse.getStatusLine().getStatusCode();
			if (iStatusCode == 200) {
				result = WJHttpCommon.getStringFromHttp(httpResponse.getEntity());
			} else {
				result = String.valueOf(httpResponse.getStatusLine()
						.getStatusCode());
			}
		} catch (Exception e) {
		}

		return result;
	}
}
