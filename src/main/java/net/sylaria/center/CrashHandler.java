/*
 * Records the stack trace of any uncaught exception in the app's log directory, then passes the
 * exception on so the process still ends the usual way. getInstance returns the single handler,
 * and init must run once at startup to make it the process-wide default.
 */
package net.sylaria.center;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes each uncaught exception to crash-yyyyMMdd-HHmmss.log in TaxApplication.getLogPath(),
 * then hands it to the handler that was installed before, so the app still stops.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static CrashHandler instance = new CrashHandler();
	/**
	 * The default handler init found. When it is null, nothing runs after the log is written.
	 */
	private Thread.UncaughtExceptionHandler mDefaultHandler;

	private CrashHandler() {
	}

	public static CrashHandler getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Reading the current default before replacing it lets the crash be chained to whatever
		// was there.
		Thread.UncaughtExceptionHandler h = Thread.getDefaultUncaughtExceptionHandler();
		// A second init keeps the first default handler.
		if (h != this) {
			mDefaultHandler = h;
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			String strPath = TaxApplication.getCenter().getLogPath();
			// An empty log path skips the file, but the chained handler below still runs.
			if (strPath.length() > 0) {
				String strName = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.CHINA).format(new Date()) + ".log";
				PrintWriter pw = new PrintWriter(new FileWriter(new File(strPath, strName)));
				pw.println("thread: " + thread.getName());
				ex.printStackTrace(pw);
				pw.close();
			}
		} catch (Exception e) {
			// A failure while writing is printed and swallowed, so the crash still reaches the
			// earlier handler.
			e.printStackTrace();
		}
		if (mDefaultHandler != null)
			mDefaultHandler.uncaughtException(thread, ex);
	}
}
