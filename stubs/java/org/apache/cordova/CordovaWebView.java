// Stand-in for Apache Cordova 2 (org.apache.cordova.CordovaWebView): the page's WebView, with
// JavaScript on.
package org.apache.cordova;

import android.content.Context;
import android.webkit.WebView;

public class CordovaWebView extends WebView {
	public CordovaWebView(Context context) {
		super(context);
		getSettings().setJavaScriptEnabled(true);
	}
}
