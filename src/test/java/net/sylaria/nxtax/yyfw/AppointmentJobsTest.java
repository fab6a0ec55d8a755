/*
 * Robolectric tests of appointment requests: the list, which needs a login and loads more on
 * pull-up; a new request filled through its pickers for office, matter and date-time; and the
 * detail and reply screens of existing requests. The field checks run in a fixed order: office
 * first, then completeness, then a date after today.
 */
package net.sylaria.nxtax.yyfw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Appointments: the list (login, paging), a new request through its pickers, the request and its reply. */
@RunWith(RobolectricTestRunner.class)
public class AppointmentJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** Opens a new request form for the logged-in user's taxpayer. */
	private void newRequest() {
		// Picks the first bound taxpayer and checks that the request form is open.
		d.home().login("13800000001", "123456").tap("分类").tap("预约服务").tap("save").dialogItem(0);
		assertEquals(AppointmentContentActivity.class, d.top().getClass());
	}

	/** Sets the date-time dialog to today + days, 10:00, and presses 设置. */
	private void pickDay(int days) {
		d.tap("llYysj");
		Calendar c = Calendar.getInstance();
		// Calendar.DATE rolls over month and year ends, so tomorrow after the 31st is the 1st of
		// the next month.
		c.add(Calendar.DATE, days);
		// Calendar.MONTH counts from 0, hence the + 1.
		d.date(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DATE)).time(10, 0);
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void requestAnAppointmentAndReadTheReply() {
		newRequest();
		// Picks office 1 and matter 2 from their lists.
		d.tap("llSwjg").dialogItem(1).tap("llYysx").dialogItem(2);
		d.type("etYybt", "办理财务负责人变更").type("appointmentcontent_item", "财务负责人已更换，需当面办理变更。");
		d.type("appointmentcontent_applypersion", "张伟").type("appointmentcontent_applyphone", "13800000001");
		pickDay(1);
		d.tap("save");
		// Captures the number in the confirmation text so the list row can be matched to it.
		Matcher m = Pattern.compile("您的预约编号是(\\d+)").matcher(d.screenText());
		assertTrue(d.describe(), m.find());
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.screenText().contains(m.group(1) + " | 办理财务负责人变更 | 待回复"));
		d.tap("办理财务负责人变更");
		// The expected day is computed again the same way as in pickDay, as yyyy-MM-dd, to match
		// the detail screen.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DATE, 1);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
		for (String s : new String[] { "东川市开发区国税分局", "税务登记", "财务负责人已更换，需当面办理变更。", day + " 10:00", "东川市恒通商贸有限公司" })
			assertTrue(s, d.screenText().contains(s));
		// Another request, one already answered, shows its reply on the reply tab.
		d.back().tap("咨询小规模纳税人免税政策").tap("tab_reply");
		for (String s : new String[] { "季度销售额不超过30万元可享受免征增值税", "杨帆", "人民路100号办税服务厅2号窗口" })
			assertTrue(s, d.screenText().contains(s));
	}

	@Test
	public void requestNeedsEveryFieldAnOfficeOfItsTypeAndALaterDay() {
		newRequest();
		d.tap("save");
		assertEquals("请选择税务机构", AppDriver.toast());
		// the local offices come with the second 8915 reply
		d.tap("lljglx").dialogItem(1).tap("llSwjg");
		assertTrue(d.screenText().contains("东川市开发区地税分局"));
		assertFalse(d.screenText().contains("国税分局"));
		d.dialogItem(0).tap("llYysx").dialogItem(0);
		d.type("etYybt", "咨询").type("appointmentcontent_item", "咨询房产税").type("appointmentcontent_applypersion", "张伟");
		// Today is chosen on purpose, but the phone is still empty.
		pickDay(0);
		d.tap("save");
		// Completeness is checked before the date.
		assertEquals("请完善预约信息", AppDriver.toast());
		d.type("appointmentcontent_applyphone", "13800000001").tap("save");
		// With the phone filled in, today is refused because the day must be later, and the form
		// stays open.
		assertEquals("预约时间必须大于当前日期，请重新选择", AppDriver.toast());
		assertEquals(AppointmentContentActivity.class, d.top().getClass());
	}

	@Test
	public void listNeedsLoginNewRequestABoundTaxpayerAndListPagesOnPullUp() {
		d.home().tap("分类").tap("预约服务");
		assertEquals("必须先登录，才能查看预约服务", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
		// 王强 has no bound taxpayer: the list opens, a new request does not
		d.login("13800000003", "123456").tap("分类").tap("预约服务").tap("save");
		assertEquals("必须先绑定企业，才能使用预约服务", AppDriver.toast());
		// Switches user through the 我 tab's login screen instead of logging out.
		d.backTo(HomeActivity.class).tap("我").tap("登录").tap("切换用户");
		d.type("ettel", "13800000001").type("etpasswd", "123456").tap("btnlogin");
		d.waitFor("用户名称：张伟", 5000).backTo(HomeActivity.class).tap("分类").tap("预约服务");
		assertFalse(d.screenText().contains("税务登记证件遗失补办"));
		// The request only appears after pulling up and scrolling to the end of the list.
		d.pull("interactive_listview", false).toEnd("interactive_listview");
		assertTrue(d.screenText().contains("税务登记证件遗失补办"));
	}
}
