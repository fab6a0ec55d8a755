// Stand-in for Umeng push (com.umeng.message.UmengMessageHandler): handles arriving messages.
// Messages reach it through PushAgent.deliver().
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}
}
