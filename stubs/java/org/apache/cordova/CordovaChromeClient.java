// Stand-in for Apache Cordova 2 (org.apache.cordova.CordovaChromeClient): the page's chrome
// client.
package org.apache.cordova;

import android.webkit.WebChromeClient;

public class CordovaChromeClient extends WebChromeClient {
	/**
	 * Arguments ignored; unlike Cordova's, no JavaScript prompt bridge is handled.
	 */
	public CordovaChromeClient(DroidGap cordova, CordovaWebView view) {
	}
}
