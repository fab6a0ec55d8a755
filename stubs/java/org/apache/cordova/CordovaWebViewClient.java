// Stand-in for Apache Cordova 2 (org.apache.cordova.CordovaWebViewClient): removes the splash
// screen once a page has finished.
package org.apache.cordova;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class CordovaWebViewClient extends WebViewClient {
	private final DroidGap cordova;

	public CordovaWebViewClient(DroidGap cordova, CordovaWebView view) {
		this.cordova = cordova;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		cordova.removeSplashScreen();
	}
}
