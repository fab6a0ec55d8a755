/*
 * Drives the app as a user would, from the command line. run() launches it through AppDriver and
 * splits the steps property into steps. step() hands each step to one AppDriver action. After each
 * step, run() prints the driver's description and drains its heard list. A SecurityManager
 * installed for the whole run turns System.exit into a SecurityException carrying EXIT, and the
 * loop answers it by closing the driver instead of letting the JVM end. When a screen is still on
 * top at the end, its window and any showing dialog are drawn into one bitmap and written out as a
 * PNG.
 */
package net.sylaria.nxtax;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The app's start here: runs it from its launcher under Robolectric against the web-service
 * stand-in and takes the user's steps given in -Dsteps, separated by ';':
 * tap:ID (an id name, the system's too, or a visible text, a row's text picks the row; ID#N is the
 * Nth of several, from 1), type:ID=TEXT (a search box also searches), row:ID=N, page:ID=N (swipe a
 * pager), pulldown:ID, pullup:ID (a pull-to-refresh list), swipe:ID=N (a row left), touch:ID or
 * touch:ID=X,Y (a finger at a point inside the view, in pixels), pinch:ID=SCALE (two fingers spread
 * or close), date:YYYY-M-D and time:H:M (the open dialog's pickers), ok, cancel, neutral, item:N,
 * back (the back key), link:URL (a link tapped in the screen's web page), wait:MS, file:PATH (the
 * file that answers the next photo-picker or camera request);
 * what the phone receives: sms:ID (types the code of the last text message), publish:TITLE (the bureau
 * pushes a message to the user logged in), notification (taps the latest one), restart (a later start,
 * storage kept), network:off, network:on. After each step it prints the screen, the text messages
 * and web pages that arrived, and the intents sent to other apps.
 * Not a test: run it with mvn -q test -Dtest=AppLauncher -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void run() throws Exception {
		// the app ends its process with System.exit: here that closes its screens, as the phone does
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(java.security.Permission p) {
			}

			@Override
			public void checkExit(int status) {
				// The message lets the loop tell this exit apart from other SecurityExceptions,
				// which it rethrows.
				throw new SecurityException(EXIT);
			}
		});
		AppDriver d;
		try {
			// If launch throws, finally still removes the manager and the exception ends run, so d
			// is never read unassigned.
			d = new AppDriver().launch();
			System.out.println("start: " + d.describe());
			heard(d);
			// A missing property gives "", and splitting that yields one empty piece; empty pieces
			// between separators are skipped below.
			for (String s : System.getProperty("steps", "").split(";")) {
				s = s.trim();
				if (s.isEmpty()) continue;
				try {
					step(d, s);
				} catch (SecurityException e) {
					if (!EXIT.equals(e.getMessage())) throw e;
					// Closing the driver leaves no screens, which is what the printed description
					// then shows; the loop goes on with the next step.
					d.close();
				}
				System.out.println(s + " -> " + d.describe());
				heard(d);
			}
		} finally {
			// The manager is removed before the screenshot, so any exit after the loop is no
			// longer intercepted.
			System.setSecurityManager(null);
		}
		// An app that ended with no screen left gets no screenshot.
		if (d.top() == null) return;
		View root = d.top().getWindow().getDecorView();
		// Math.max keeps both sides at least 1, because a decor view measured 0×0 would otherwise
		// ask createBitmap for an empty bitmap.
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		root.draw(c);
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			// a dialog shows centred over the screen
			View w = dialog.getWindow().getDecorView();
			// Centring offsets: on a 1080×1920 screen, a 900×600 dialog window is drawn at (90,
			// 660).
			c.translate((b.getWidth() - w.getWidth()) / 2f, (b.getHeight() - w.getHeight()) / 2f);
			w.draw(c);
		}
		// The path is relative to the working directory, which is the project folder under mvn.
		File out = new File("target/screen.png");
		out.getParentFile().mkdirs();
		FileOutputStream f = new FileOutputStream(out);
		b.compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}

	/**
	 * Shared by checkExit, which throws with it, and the step loop, which compares against it.
	 */
	private static final String EXIT = "the app ended its process";

	/** Prints what reached the phone besides the screen: text messages, web pages. */
	private static void heard(AppDriver d) {
		for (String h : d.heard)
			System.out.println("  " + h);
		// Clearing after printing means each step shows only what arrived since the previous
		// print.
		d.heard.clear();
	}

	/**
	 * Only the first ':' separates the verb, and only the first '=' separates key from value. So
	 * "type:etsearchcdn=x" gives key etsearchcdn and value x, and "time:9:30" keeps "9:30" whole
	 * to be split again. A step without ':' such as "ok" or "back" is all verb with an empty
	 * argument. A bad number or a missing part throws an exception other than SecurityException,
	 * which ends the run with no screenshot.
	 */
	private static void step(AppDriver d, String s) throws Exception {
		String verb = s.contains(":") ? s.substring(0, s.indexOf(':')) : s;
		String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
		String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String val = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
		// tap takes the whole argument, so '#N' selectors and any '=' in a visible text reach it
		// unchanged; touch without "=X,Y" passes -1 for both coordinates.
		if (verb.equals("tap")) d.tap(arg);
		else if (verb.equals("type")) d.type(key, val);
		else if (verb.equals("row")) d.row(key, Integer.parseInt(val));
		else if (verb.equals("page")) d.page(key, Integer.parseInt(val));
		else if (verb.equals("pulldown")) d.pull(arg, true);
		else if (verb.equals("pullup")) d.pull(arg, false);
		else if (verb.equals("swipe")) d.swipeLeft(key, Integer.parseInt(val));
		else if (verb.equals("ok")) d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		else if (verb.equals("cancel")) d.dialogButton(AlertDialog.BUTTON_NEGATIVE);
		else if (verb.equals("neutral")) d.dialogButton(AlertDialog.BUTTON_NEUTRAL);
		else if (verb.equals("item")) d.dialogItem(Integer.parseInt(arg));
		else if (verb.equals("date")) d.date(Integer.parseInt(arg.split("-")[0]), Integer.parseInt(arg.split("-")[1]), Integer.parseInt(arg.split("-")[2]));
		else if (verb.equals("time")) d.time(Integer.parseInt(arg.split(":")[0]), Integer.parseInt(arg.split(":")[1]));
		else if (verb.equals("touch")) d.touch(key, val.isEmpty() ? -1 : Float.parseFloat(val.split(",")[0]), val.isEmpty() ? -1 : Float.parseFloat(val.split(",")[1]));
		else if (verb.equals("pinch")) d.pinch(key, Float.parseFloat(val));
		else if (verb.equals("sms")) d.sms(arg);
		else if (verb.equals("publish")) d.publish(arg);
		else if (verb.equals("notification")) d.notification();
		else if (verb.equals("restart")) d.restart();
		else if (verb.equals("network")) d.network(arg.equals("on"));
		else if (verb.equals("back")) d.back();
		else if (verb.equals("link")) d.link(arg);
		else if (verb.equals("wait")) d.settle(Long.parseLong(arg));
		else if (verb.equals("file")) d.answerFile = new File(arg);
		else throw new IllegalArgumentException("unknown step " + s);
	}
}
