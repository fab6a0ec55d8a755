/*
 * Checks that UpdateCheck.isNewerVersion compares dot-separated parts as numbers rather than as
 * text. So 10 beats 9, an extra part makes 2.0.1 newer than 2.0, an empty version counts as older,
 * and "1.0" is not newer than "1".
 */
package net.sylaria.center;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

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
		assertTrue(UpdateCheck.isNewerVersion("1.0", ""));
		assertFalse(UpdateCheck.isNewerVersion("1.0", "1"));
		assertFalse(UpdateCheck.isNewerVersion("1.2", "1.10"));
	}
}
