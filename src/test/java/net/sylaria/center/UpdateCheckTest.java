/*
 * Checks two parts of the update flow under Robolectric: the static version comparison, which
 * these cases show compares dotted parts as numbers rather than as text, and the HTTP download
 * service. The download listener's finished callback only runs while the test pumps the main
 * looper. That lets the test see a second download that was started from inside the first one's
 * callback.
 */
package net.sylaria.center;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.sylaria.net.WJDownloadListener;
import net.sylaria.net.http.WJHttpDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class UpdateCheckTest {

	@Test
	public void versionsCompareNumberByNumber() {
		assertTrue(UpdateCheck.isNewerVersion("1.10", "1.9"));
		assertTrue(UpdateCheck.isNewerVersion("2.0.1", "2.0"));
		// An empty current version counts as older than any real one.
		assertTrue(UpdateCheck.isNewerVersion("1.0", ""));
		// "1.0" against "1" is not newer, so a trailing zero part adds nothing.
		assertFalse(UpdateCheck.isNewerVersion("1.0", "1"));
		// Compared as numbers, 2 is less than 10, so "1.2" is older even though it sorts higher as
		// text.
		assertFalse(UpdateCheck.isNewerVersion("1.2", "1.10"));
	}

	@Test
	public void aFailedDownloadCanBeRetriedFromItsCallback() throws Exception {
		final WJHttpDownloadService service = new WJHttpDownloadService();
		final List<Integer> codes = new ArrayList<Integer>();
		service.startDownload(new WJDownloadListener() {
			public void onDownloadFinished(int iRetCode, String strUrl, String strLocalPath, String strFileName) {
				codes.add(iRetCode);
				// Only the first callback retries; retrying on every failure would keep starting
				// downloads that never end.
				if (codes.size() == 1) service.startDownload(this, strUrl, strLocalPath, strFileName);
			}
		}, "file:///missing/NxTax_2.0.apk", System.getProperty("java.io.tmpdir"), "NxTax_2.0.apk");
		// Polls for at most 100 rounds of 50 ms each, about five seconds, until both callbacks
		// have arrived.
		for (int k = 0; k < 100 && codes.size() < 2; k++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
		// The missing file must fail the same way, with the same code, on the first try and on the
		// retry.
		assertEquals(Arrays.asList(111, 111), codes);
	}
}
