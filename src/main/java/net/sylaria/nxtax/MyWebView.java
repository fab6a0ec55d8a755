/*
 * Subclasses WebView only to provide the constructors for code and layouts. It adds no behaviour.
 */
package net.sylaria.nxtax;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The WebView placed in layouts by its class name. */
public class MyWebView extends WebView {
	public MyWebView(Context context) {
		super(context);
	}

	/**
	 * Layout inflation calls this two-argument form.
	 */
	public MyWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
