// Stand-in for Umeng push (com.umeng.message.PushAgent): registers this install with a device
// token made and kept locally, keeps tags, aliases and handlers. No push server runs here: a
// message arrives when the phone's host hands it to deliver().
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

public class PushAgent {
	private static PushAgent instance;

	public final Set<String> aliases = new LinkedHashSet<String>();
	private final Context context;
	private final TagManager tagManager = new TagManager();
	private boolean enabled;
	private boolean notificationOnForeground = true;
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler notificationClickHandler;

	private PushAgent(Context context) {
		this.context = context;
	}

	public static synchronized PushAgent getInstance(Context context) {
		// one agent per application (a test run may start several)
		if (instance == null || instance.context != context.getApplicationContext()) {
			instance = new PushAgent(context.getApplicationContext());
		}
		return instance;
	}

	public class TagManager {
		public final Set<String> tags = new LinkedHashSet<String>();

		public synchronized void add(String... tag) {
			for (String t : tag)
				tags.add(t);
		}

		public synchronized void delete(String... tag) {
			for (String t : tag)
				tags.remove(t);
		}

		public synchronized void reset() {
			tags.clear();
		}
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	/** Registers, making the device token on first use, and calls back on the main thread. */
	public void enable(final IUmengRegisterCallback callback) {
		enabled = true;
		String token = UmengRegistrar.getRegistrationId(context);
		if (token.length() == 0) {
			token = UUID.randomUUID().toString().replace("-", "");
			UmengRegistrar.prefs(context).edit().putString("token", token).commit();
		}
		final String registrationId = token;
		if (callback != null) {
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					callback.onRegistered(registrationId);
				}
			});
		}
	}

	public void disable() {
		enabled = false;
	}

	/**
	 * Empty here, while the library reports the app start to its service, which its push delivery
	 * relies on.
	 */
	public void onAppStart() {
	}

	public synchronized boolean addAlias(String alias, String type) {
		// Only kept in a local set with no network call, where the library registers the alias
		// with its server and is meant to run off the main thread.
		return aliases.add(type + ":" + alias);
	}

	public synchronized boolean removeAlias(String alias, String type) {
		return aliases.remove(type + ":" + alias);
	}

	public void setNotificaitonOnForeground(boolean show) {
		notificationOnForeground = show;
	}

	/** A message arrives while push is on: it goes to the message handler on the main thread. */
	public void deliver(final UMessage msg) {
		if (!enabled || messageHandler == null) return;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				messageHandler.dealWithCustomMessage(context, msg);
			}
		});
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		notificationClickHandler = handler;
	}
}
