/*
 * Shows platform toasts from any thread by posting each one to a Handler on the main looper.
 * showToast returns before the toast is made, and every overload ends in the three-argument form.
 */
package net.sylaria.utility;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Shows an android.widget.Toast from any thread: the toast is always posted to the main thread.
 */
public class Toast {
	/**
	 * Bound to the main looper when the class loads, whichever thread loads it.
	 */
	private static Handler mainHandler = new Handler(Looper.getMainLooper());

	public static void showToast(Context context, String text) {
		showToast(context, text, false);
	}

	/** bLong true shows the toast for LENGTH_LONG, for long server texts. */
	public static void showToast(final Context context, final String text, final boolean bLong) {
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				android.widget.Toast.makeText(context, text,
						bLong ? android.widget.Toast.LENGTH_LONG : android.widget.Toast.LENGTH_SHORT).show();
			}
		});
	}

	public static void showToast(Context context, int resId) {
		// The resource is resolved on the caller's thread, before posting.
		showToast(context, context.getString(resId), false);
	}
}
