/*
 * Hosts a Cordova page for a taxpayer chosen by the caller and puts a custom header above the web
 * view. onCreate first checks the intent extras in initParam. If a required value is missing, it
 * shows a toast and finishes one second later through the handler. If the check passes, it loads
 * the URL with a timestamp query under a splash screen. runJavaScript then installs a web view
 * client that calls the page's initPage function each time a page finishes. That client replaces
 * the one set in init, which shows and dismisses a non-cancelable progress dialog around page
 * loads.
 */
package net.sylaria.nxtax.business;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import net.sylaria.center.TaxApplication;
import net.sylaria.nxtax.R;

import org.apache.cordova.CordovaChromeClient;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.CordovaWebViewClient;
import org.apache.cordova.DroidGap;

public class WebH5Activity extends DroidGap {

	private String djxh;
	private String mNsrbh;
	private String mNsrmc;
	private String mUrlString;
	private String mYwdmString;
	private String mYwmcString;
	private Handler handler = new Handler();
	private Runnable runnable = new Runnable() {

		@Override
		public void run() {
			finish();
		}
	};
	private ProgressDialog progressDialog;

	/**
	 * The null check covers loads that start before onCreate has created the dialog. The isShowing
	 * check makes a repeated start call do nothing.
	 */
	public void beginWaitting() {
		if ((progressDialog != null) && (!progressDialog.isShowing())) {
			progressDialog.show();
		}
	}

	public void stopWaitting() {
		if ((progressDialog != null) && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		progressDialog = new ProgressDialog(this, R.style.NewDialogTheme);
		progressDialog.setMessage("请稍候...");
		progressDialog.setCancelable(false);
		if (initParam()) {
			// Index 0 puts the header above the web view in the root layout.
			root.addView(createHeadView(), 0);
			super.setIntegerProperty("splashscreen", R.drawable.loading_bg);
			// The current milliseconds make every load use a different URL.
			String tmString = "?tm=" + Long.toString(System.currentTimeMillis());
			// The 3000 passed here is the time in milliseconds that DroidGap uses for the
			// splashscreen set on the line before.
			super.loadUrl(mUrlString + tmString, 3000);
			// Nothing runs in the page yet; this only installs the client that sends the values
			// once the page has finished loading.
			runJavaScript(mNsrbh, mNsrmc, djxh, mYwdmString);
		}
	}

	@Override
	public void init() {
		CordovaWebView webView = new CordovaWebView(this);
		init(webView, new CordovaWebViewClient(this, webView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				endLoad();

			}

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				// Loads of about:blank skip the dialog, so only real pages show it.
				if (!url.equals("about:blank")) {
					startLoad();
				}
			}
		}, new CordovaChromeClient(this, webView) {

		});

	}

	protected void startLoad() {

		beginWaitting();
	}

	protected void endLoad() {
		stopWaitting();
	}

	/**
	 * Returns true only when nsrbh, nsrmc and url are all non-null and non-empty. The taxpayer
	 * values are checked first, so when they and the URL are all missing, only the taxpayer
	 * message appears.
	 */
	private boolean initParam() {
		boolean init = false;
		mUrlString = getIntent().getStringExtra("url");
		mYwmcString = getIntent().getStringExtra("ywmc");
		mYwdmString = getIntent().getStringExtra("ywdm");
		mNsrbh = getIntent().getStringExtra("nsrbh");
		mNsrmc = getIntent().getStringExtra("nsrmc");
		TaxApplication.getCenter();
		djxh = "";
		if ((mNsrbh != null && mNsrbh.length() != 0) && (mNsrmc != null && mNsrmc.length() != 0)) {
			if (mUrlString != null && mUrlString.length() != 0) {
				init = true;
			} else {
				// A duration of 0 is Toast.LENGTH_SHORT.
				Toast.makeText(this, "请输入合法URL", 0).show();
				delayExit();
			}
		} else {
			Toast.makeText(this, "请选择纳税人", 0).show();
			delayExit();
		}
		return init;
	}

	private View createHeadView() {
		View headView = LayoutInflater.from(this).inflate(R.layout.activity_title, null);
		Button btnBack = (Button) headView.findViewById(R.id.back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// backHistory returns false when the web view has no earlier page, and in that
				// case the button closes the activity.
				boolean backHis = backHistory();
				if (!backHis) {
					finish();
				}
			}
		});
		TextView tvTitle = (TextView) headView.findViewById(R.id.title);
		tvTitle.setVisibility(View.VISIBLE);
		if (null != mYwmcString) {
			tvTitle.setText(mYwmcString);
		}
		return headView;
	}

	private void delayExit() {
		// The one-second delay keeps the activity open long enough for the toast to appear before
		// finish runs.
		handler.postDelayed(runnable, 1000);
	}

	// Escapes a value for use inside a single-quoted JavaScript string literal
	private static String escapeJs(Object value) {
		// Backslashes are doubled first so that the backslashes added later for quotes and line
		// breaks are not doubled again; for example, a'b becomes a\'b. A null value becomes the
		// text null.
		return String.valueOf(value).replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n")
				.replace("\r", "\\r");
	}

	private void runJavaScript(final String nsrsbh, final String nsrmc, final String djxhString,
			final String ywlx) {
		CordovaWebViewClient cordovaWebViewClient = new CordovaWebViewClient(this, appView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs after every page finishes, not only the first, and passes nsrsbh, nsrmc,
				// the current user's yhid and ywlx as four escaped single-quoted arguments.
				appView.loadUrl("javascript:initPage('" + escapeJs(nsrsbh) + "','" + escapeJs(nsrmc) + "','"
						+ escapeJs(TaxApplication.getCenter().currentUser.yhid) + "','" + escapeJs(ywlx) + "');");
			}
		};
		appView.setWebViewClient(cordovaWebViewClient);
	}

}
