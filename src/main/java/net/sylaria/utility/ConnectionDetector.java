/*
 * Static wrapper that answers whether the device has a network connection by delegating to
 * CenterCommon.
 */
package net.sylaria.utility;

import android.content.Context;

import net.sylaria.center.CenterCommon;

public class ConnectionDetector {
	/** The same check as CenterCommon.isNetworkConnected. */
	public static boolean isConnectingToInternet(Context context) {
		return CenterCommon.isNetworkConnected(context);
	}
}
