/*
 * Checks where a launch from the launcher lands, depending on what earlier runs stored. Each test
 * drives its own AppDriver by tapping ids or visible texts and identifies the screen by the class
 * of the top activity. tearDown closes the driver after every test.
 */
package net.sylaria.nxtax;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;

import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start from the launcher: intro once per version, the disclaimer gate, the home screen. */
@RunWith(RobolectricTestRunner.class)
public class FirstStartTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	private Class<? extends Activity> topClass() {
		// Null once no screen is open, so assertions can compare it directly.
		return d.top() == null ? null : d.top().getClass();
	}

	@Test
	public void firstStartGoesThroughIntroAndDisclaimerToHome() {
		d.launch();
		assertEquals(IntroductionActivity.class, topClass());
		// The enter text is absent until the pager is moved to page 2.
		assertTrue(!d.screenText().contains("进入"));
		d.page("introduction_view_pager", 2);
		assertTrue(d.screenText().contains("进入"));
		d.tap("introduction_pass_verify");
		assertEquals(ReliefActivity.class, topClass());
		d.tap("同意");
		assertEquals(HomeActivity.class, topClass());
		String home = d.screenText();
		for (String s : new String[] { "您还未登录", "首页", "分类", "办公", "我", "通知公告", "税收业务" })
			assertTrue(s, home.contains(s));
		// Home must be the only screen left, so the intro and disclaimer screens were finished
		// rather than kept underneath.
		assertEquals(d.describe(), 1, d.stack.size());
	}

	@Test
	public void introShowsOncePerVersionAndDisagreeClosesTheApp() {
		d.launch().tap("introduction_pass_verify");
		d.tap("不同意");
		assertTrue(d.stack.isEmpty());
		// the next start skips the intro but still asks for the disclaimer
		d.launch();
		assertEquals(ReliefActivity.class, topClass());
		d.tap("同意");
		// Closing and launching again keeps stored preferences, so the accepted disclaimer is
		// remembered.
		d.close();
		d.launch();
		assertEquals(HomeActivity.class, topClass());
	}

	@Test
	public void newVersionShowsIntroAgain() {
		// Even with firstLoading0 set to false and the disclaimer already accepted, the launch
		// still opens the intro, so that key alone does not skip it.
		d.app().getSharedPreferences("LoadingActivity", Context.MODE_PRIVATE).edit().putBoolean("firstLoading0", false).commit();
		d.app().getSharedPreferences("ReliefActivity", Context.MODE_PRIVATE).edit().putBoolean("alreadyagree", true).commit();
		d.launch();
		assertEquals(IntroductionActivity.class, topClass());
	}
}
