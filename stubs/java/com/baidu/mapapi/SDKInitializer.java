// Stand-in for the Baidu map SDK (com.baidu.mapapi.SDKInitializer): keeps the application context.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	static Context context;

	public static void initialize(Context applicationContext) {
		// Only keeps the context, where the SDK also loads and starts its engine.
		context = applicationContext;
	}
}
