// Stand-in for Umeng push (com.umeng.message.UmengNotificationClickHandler): handles taps on push
// notifications.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
