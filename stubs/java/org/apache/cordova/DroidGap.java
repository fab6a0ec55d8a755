// Stand-in for Apache Cordova 2 (org.apache.cordova.DroidGap): an Activity hosting a page in a
// CordovaWebView inside the LinearLayout root, with a splash screen shown while it loads.
package org.apache.cordova;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class DroidGap extends Activity {
	protected LinearLayout root;
	protected CordovaWebView appView;
	private int splashscreen;
	private ImageView splash;
	private final Handler handler = new Handler();
	private final Runnable removeSplash = new Runnable() {
		@Override
		public void run() {
			removeSplashScreen();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		setContentView(root);
	}

	public void init() {
		CordovaWebView webView = new CordovaWebView(this);
		init(webView, new CordovaWebViewClient(this, webView), new CordovaChromeClient(this, webView));
	}

	public void init(CordovaWebView webView, CordovaWebViewClient webViewClient, CordovaChromeClient chromeClient) {
		appView = webView;
		appView.setWebViewClient(webViewClient);
		appView.setWebChromeClient(chromeClient);
		root.addView(appView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
	}

	public void setIntegerProperty(String name, int value) {
		// Names other than splashscreen are dropped, where Cordova stores each property in the
		// intent's extras.
		if ("splashscreen".equals(name)) {
			splashscreen = value;
		}
	}

	/** Loads url, showing the splash screen until the page finishes or time ms pass. */
	public void loadUrl(String url, int time) {
		if (appView == null) {
			init();
		}
		if (splashscreen != 0 && splash == null) {
			splash = new ImageView(this);
			splash.setImageResource(splashscreen);
			splash.setScaleType(ImageView.ScaleType.CENTER_CROP);
			appView.setVisibility(View.GONE);
			root.addView(splash, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			// The splash replaces the web view in the layout until the page finishes or time runs
			// out; Cordova shows it as a dialog.
			handler.postDelayed(removeSplash, time);
		}
		appView.loadUrl(url);
	}

	public void removeSplashScreen() {
		handler.removeCallbacks(removeSplash);
		if (splash != null) {
			root.removeView(splash);
			splash = null;
			appView.setVisibility(View.VISIBLE);
		}
	}

	/** Goes one page back; false when there is no page to go back to. */
	public boolean backHistory() {
		if (appView != null && appView.canGoBack()) {
			appView.goBack();
			return true;
		}
		return false;
	}
}
