// Stand-in for Umeng push (com.umeng.message.UmengMessageHandler): handles arriving messages.
// No push server runs here, so no message arrives.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}
}
