// Stand-in for Umeng push (com.umeng.message.IUmengRegisterCallback): told the device token
// once registration is done.
package com.umeng.message;

public interface IUmengRegisterCallback {
	void onRegistered(String registrationId);
}
