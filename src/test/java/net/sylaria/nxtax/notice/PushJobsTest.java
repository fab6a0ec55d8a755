/*
 * Checks push messages from end to end: one is published on the server, fetched when the home
 * screen starts or shows again, counted on the 分类 tab and listed with a mark until it is opened.
 * Tapping its system notification also opens the list. Subscription choices are saved to the
 * server and read back, so the test restores them afterwards.
 */
package net.sylaria.nxtax.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Push messages: fetched into the local table, counted on the 分类 tab, listed, read; subscriptions. */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** The "new" mark at the end of a message's title. */
	private Object newMark(String title) {
		// Index 2 of getCompoundDrawables is the right-hand drawable, so null means the mark went
		// away once the message was read.
		return ((TextView) d.view(title)).getCompoundDrawables()[2];
	}

	/** The unread count on the 分类 tab's 推送消息 entry (0 when hidden). */
	private int badge() {
		TextView b = (TextView) d.tap("分类").view("bv_badge");
		// The count is read by tapping 分类 first, so each call also moves the driver to that tab.
		return b.getVisibility() == View.VISIBLE ? Integer.parseInt(b.getText().toString()) : 0;
	}

	@Test
	public void newMessagesAreFetchedCountedListedAndRead() throws Exception {
		d.home().login("13800000001", "123456");
		// Messages on the server are shared with other tests, so the count is taken as a baseline
		// instead of assumed to be 0.
		int unread = badge();
		d.publish("新版发票启用通知");
		d.restart();
		assertEquals(d.describe(), unread + 1, badge());
		d.tap("推送消息");
		assertTrue(d.screenText().contains("推送消息 | 下拉刷新 | 新版发票启用通知"));
		assertNotNull(newMark("新版发票启用通知"));
		d.row("push_message_list", 1);
		assertTrue(d.screenText().contains("推送消息 | 新版发票启用通知 | 发布时间："));
		assertEquals("新版发票启用通知的内容", d.page());
		d.back();
		assertNull(newMark("新版发票启用通知"));
		// the home screen fetches again whenever it shows
		d.publish("征期延长通知");
		// Going home fetches the second message while the first is now read: one read and one new
		// leave the badge at baseline plus one.
		d.back();
		assertEquals(unread + 1, badge());
		d.tap("推送消息");
		assertTrue(d.screenText().contains("下拉刷新 | 征期延长通知 | "));
	}

	@Test
	public void notificationOpensTheList() throws Exception {
		d.home().login("13800000001", "123456");
		d.publish("通知栏消息");
		// Closing the app first proves that the notification alone launches the list.
		d.close();
		d.notification().waitFor("下拉刷新", 5000);
		assertEquals(PushMessageActivity.class, d.top().getClass());
		assertTrue(d.screenText().contains("下拉刷新 | 通知栏消息"));
		// while the app runs, a new message's notification brings the list up again
		d.back();
		assertEquals(HomeActivity.class, d.top().getClass());
		d.publish("第二条通知").notification().waitFor("下拉刷新", 5000);
		assertEquals(PushMessageActivity.class, d.top().getClass());
	}

	private CheckBox box(String category) {
		// The box is found by searching the label's parent row for the shared check box id.
		return (CheckBox) ((View) d.view(category).getParent()).findViewById(R.id.cb_isSelected);
	}

	@Test
	public void subscriptionIsSaved() {
		d.home().tap("我").tap("推送定制");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		d.login("13800000002", "123456").tap("我").tap("推送定制");
		assertFalse(box("系统公告").isChecked());
		box("系统公告").performClick();
		d.tap("保存");
		assertEquals("定制完成", AppDriver.toast());
		d.tap("推送定制");
		assertTrue(box("系统公告").isChecked());
		assertFalse(box("征期提醒").isChecked());
		box("系统公告").performClick(); // back as it was, for other tests
		d.tap("保存");
	}
}
