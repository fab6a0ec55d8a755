/*
 * Decodes an HTTP response body to a string.
 */
package net.sylaria.net.http;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.util.EntityUtils;

public class WJHttpCommon {
	/** The response body as UTF-8 text. */
	public static String getStringFromHttp(HttpEntity entity) throws IOException {
		// UTF-8 is used only when the response's Content-Type names no charset.
		return EntityUtils.toString(entity, "UTF-8");
	}
}
