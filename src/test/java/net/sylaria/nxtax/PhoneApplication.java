/*
 * Extends TaxApplication only to set the shadowed external storage state to mounted and then run
 * the app's own onCreate unchanged.
 */
package net.sylaria.nxtax;

import android.os.Environment;

import net.sylaria.center.TaxApplication;

import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's TaxApplication on a phone with its storage card in: the host mounts the storage before
 * the app starts, when the app sets up its folders (robolectric.properties names this class).
 */
public class PhoneApplication extends TaxApplication {
	@Override
	public void onCreate() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		super.onCreate();
	}
}
