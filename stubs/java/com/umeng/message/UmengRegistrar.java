// Stand-in for Umeng push (com.umeng.message.UmengRegistrar): the device token of this install.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
	/** The token given by PushAgent.enable, "" before the first registration. */
	public static String getRegistrationId(Context context) {
		return prefs(context).getString("token", "");
	}

	static android.content.SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("umeng_push", Context.MODE_PRIVATE);
	}
}
