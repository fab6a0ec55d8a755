/*
 * Robolectric tests of booking a queue number: a hall, found by tapping or by searching, a
 * business type, a day and a time slot lead to a number, which then shows in my bookings, where it
 * can be cancelled. The checks come in order: login, then day, then time slot, and a second
 * booking of the same business on the same day is refused.
 */
package net.sylaria.nxtax.yyjh;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.SearchView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Queue numbers: halls, business types, a day and a time slot, the number, my bookings and cancelling.
 * As 刘洋: a booking pushes a message to its user, which no other test reads.
 */
@RunWith(RobolectricTestRunner.class)
public class QueueNumberJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** Picks the first bookable day on the day screen (next month's when none is left this month). */
	private void firstDay() {
		d.tap("ll_yyrq");
		// With no yyyy-MM-dd date on screen this month has no bookable day left, so the next month
		// is shown first.
		if (!d.screenText().matches(".*\\d{4}-\\d\\d-\\d\\d.*")) d.tap("btn_next");
		// Picks the first day row.
		d.row("lv_rq", 0);
	}

	@Test
	public void bookAQueueNumberAndCancelIt() {
		d.home().login("13800000131", "123456").tap("分类").tap("预约叫号").tap("东川市城区办税服务厅").tap("业务类型：发票领购");
		firstDay();
		d.tap("ll_yysjd").dialogItem(0);
		// Slot 0 has no bookings yet, with room for 20.
		assertTrue(d.screenText().contains("当前已预约：0人； 最大可预约：20人；"));
		d.tap("btnnext");
		Matcher m = Pattern.compile("预约叫号号码为(\\d+)").matcher(d.screenText());
		assertTrue(d.describe(), m.find());
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Confirming the number leads to the user's bookings list.
		assertEquals(YyjhMyYyListActivity.class, d.top().getClass());
		assertTrue(d.screenText().contains("预约业务：发票领购"));
		assertTrue(d.screenText().contains("预约号码：" + m.group(1)));
		// Swiping the first booking opens its cancel action; the toast is checked through
		// ShadowToast.
		d.swipeLeft("swipeListView", 0).tap("取消预约");
		assertTrue(ShadowToast.showedToast("操作成功！"));
		assertFalse(d.screenText().contains("预约号码：" + m.group(1)));
	}

	@Test
	public void hallsNeedLoginAndSearchAndABookingNeedsADayASlotAndNoTwinOnTheSameDay() {
		d.home().tap("分类").tap("预约叫号");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
		d.login("13800000131", "123456").tap("分类").tap("预约叫号");
		((SearchView) d.view("svSearch")).setQuery("开发区", false);
		// setQuery without submit only changes the text; settling lets the list filter before it
		// is read.
		d.settle();
		assertTrue(d.screenText().contains("东川市开发区办税服务厅"));
		assertFalse(d.screenText().contains("东川市城区办税服务厅"));
		d.tap("东川市开发区办税服务厅").tap("业务类型：综合申报").tap("btnnext");
		assertEquals("请选择预约日期", AppDriver.toast());
		firstDay();
		d.tap("btnnext");
		assertEquals("请选择预约时间段", AppDriver.toast());
		// Books slot 1 on the first day and confirms.
		d.tap("ll_yysjd").dialogItem(1).tap("btnnext").dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Booking the same business, day and slot a second time must be refused.
		d.back().tap("业务类型：综合申报");
		firstDay();
		d.tap("ll_yysjd").dialogItem(1).tap("btnnext");
		assertTrue(d.describe(), d.screenText().contains("预约失败[您已预约当天的此项业务]"));
	}
}
