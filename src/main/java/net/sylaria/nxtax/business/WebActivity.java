/*
 * Shows one web page inside the app under the title bar and back button that BaseActivity
 * provides. Callers start it through showWebActivity, which puts the URL and title into intent
 * extras that onCreate reads back. onCreate sets up the WebView so that links open in the same
 * view, the waiting indicator runs from the start of each page load to its end, and pages with
 * certificate errors are cancelled. Without a connection it shows a toast and closes, and the back
 * key steps through the page history before leaving.
 */
package net.sylaria.nxtax.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.Toast;

public class WebActivity extends BaseActivity {

	public static final String KEY_TITLE = "KEY_TITLE";
	public static final String KEY_URL = "KEY_URL";

	/**
	 * A null or empty url is accepted here, because onCreate replaces it with a fixed default
	 * page.
	 */
	public static void showWebActivity(Activity activity, String url, String titleString) {
		Intent intent = new Intent();
		intent.putExtra(KEY_URL, url);
		intent.putExtra(KEY_TITLE, titleString);
		intent.setClass(activity, WebActivity.class);
		activity.startActivity(intent);
	}

	private WebView web_activity_webview;

	@SuppressLint("SetJavaScriptEnabled")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);

		web_activity_webview = (WebView) findViewById(R.id.web_activity_webview);
		showTitle(getIntent().getStringExtra(KEY_TITLE));
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		web_activity_webview.getSettings().setJavaScriptEnabled(true);
		web_activity_webview.getSettings().setDisplayZoomControls(true);
		web_activity_webview.setWebViewClient(new WebViewClient() {

			// Loading the URL in the same view and returning true keeps every followed link inside
			// this activity instead of handing it to another app.
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				beginWaitting();
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				stopWaitting();
			}

			@Override
			public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
				// Pages with invalid certificates are not loaded
				handler.cancel();
			}
		});
		if (ConnectionDetector.isConnectingToInternet(this)) {
			String url = getIntent().getStringExtra(KEY_URL);
			// TextUtils.isEmpty is true both for a missing extra (null) and for an empty string,
			// so either case loads the fixed default page.
			if (TextUtils.isEmpty(url)) {
				web_activity_webview.loadUrl("http://www.baidu.com/");
			} else {
				web_activity_webview.loadUrl(url);
			}
		} else {
			Toast.showToast(this, "网络不通,请检查您的网络");
			// The activity closes right after the toast, so no page load is ever started while
			// offline.
			finish();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes to the previous page only when the view has one; otherwise the default
		// handling runs and the activity closes.
		if (keyCode == KeyEvent.KEYCODE_BACK && web_activity_webview.canGoBack()) {
			web_activity_webview.goBack();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
