package net.sylaria.nxtax;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start here: runs it from its launcher under Robolectric against the web-service
 * stand-in and takes the user's steps given in -Dsteps, separated by ';':
 * tap:ID (or a visible text), type:ID=TEXT, row:ID=N, page:ID=N (swipe a pager),
 * pulldown:ID, pullup:ID (a pull-to-refresh list), swipe:ID=N (a row left), ok, cancel, neutral, item:N, back, wait:MS, file:PATH
 * (the file that answers the next photo-picker or camera request).
 * Not a test: run it with mvn -q test -Dtest=AppLauncher -Dsteps="...".
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
	@Test
	public void run() throws Exception {
		AppDriver d = new AppDriver().launch();
		System.out.println("start: " + d.describe());
		for (String s : System.getProperty("steps", "").split(";")) {
			s = s.trim();
			if (s.isEmpty()) continue;
			String verb = s.contains(":") ? s.substring(0, s.indexOf(':')) : s;
			String arg = s.contains(":") ? s.substring(s.indexOf(':') + 1) : "";
			String key = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
			String val = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : "";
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
			else if (verb.equals("back")) d.back();
			else if (verb.equals("wait")) d.settle(Long.parseLong(arg));
			else if (verb.equals("file")) d.answerFile = new File(arg);
			else throw new IllegalArgumentException("unknown step " + s);
			System.out.println(s + " -> " + d.describe());
		}
		View root = d.top().getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File out = new File("target/screen.png");
		out.getParentFile().mkdirs();
		FileOutputStream f = new FileOutputStream(out);
		b.compress(Bitmap.CompressFormat.PNG, 100, f);
		f.close();
		System.out.println("screenshot: " + out.getAbsolutePath());
	}
}
