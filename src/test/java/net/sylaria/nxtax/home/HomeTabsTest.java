/*
 * Checks that every entry of the 分类 and 我 tabs starts the right activity with the extras it reads.
 * Each row gives the entry label, the class name after the app package, and optionally an extra's
 * key and expected value. Every entry is opened from home, and the driver returns home before the
 * next one.
 */
package net.sylaria.nxtax.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import net.sylaria.nxtax.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Every entry of the 分类 and 我 tabs starts its screen with the extras the screen reads. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/**
	 * The count of started intents is taken before the tap, so get(n) is the intent this entry
	 * started even when earlier ones are recorded; going back home keeps the next tap on the tab's
	 * entries.
	 */
	private Intent open(String tab, String entry) {
		d.tap(tab);
		int n = d.started.size();
		d.tap(entry);
		Intent i = d.started.get(n);
		d.backTo(HomeActivity.class);
		return i;
	}

	private void check(String tab, String[][] entries) {
		for (String[] e : entries) {
			Intent i = open(tab, e[0]);
			// The greedy pattern strips everything up to the last ".nxtax.", e.g.
			// net.sylaria.nxtax.notice.NoticeActivity becomes notice.NoticeActivity; the label is
			// the failure message.
			assertEquals(e[0], e[1], i.getComponent().getClassName().replaceFirst("^.*\\.nxtax\\.", ""));
			// Rows longer than two hold the extra's key at [2] and its value at [3], so a row of
			// exactly three would throw.
			if (e.length > 2)
				assertEquals(e[0], e[3], i.getStringExtra(e[2]));
		}
	}

	@Test
	public void everyEntryOpensItsScreen() {
		// Opens the home screen once; open() comes back to it after every entry.
		d.home();
		check("分类", new String[][] { { "推送消息", "notice.PushMessageActivity" },
				{ "通知公告", "notice.NoticeActivity", "param", "2" }, { "注税管理", "notice.NoticeActivity", "param", "4" },
				{ "政策法规", "notice.ZcfgListActivity" }, { "办税指南", "bszn.BsznActivity" }, { "办税地图", "map.MapListActivity" },
				{ "纳税咨询", "qa.QAndAActivity", "pageType", "0" }, { "在线答题", "wenda.WendaListActivity" },
				{ "征期日历", "tools.CalendarActivity" }, { "纳税人学堂", "school.SchoolActivity" },
				{ "预约服务", "yyfw.AppointmentListActivity" }, { "预约叫号", "yyjh.YyjhFwdtListActivity" },
				{ "局长信箱", "jzxx.JzxxListActivity" }, { "举报投诉", "nsrqy.NsrqyListActivity" },
				{ "发票查询", "report.AllInvoiceQueryActivity" }, { "地税发票查询", "report.InvoiceQueryActivity" },
				{ "国税发票查询", "report.InvoiceQuery2Activity" }, { "财务报表报送", "report.ReportActivity" },
				{ "印花税申报", "yhssb.YhssbMainActivity" }, { "个税计算器", "tools.PersonalTaxActivity" },
				{ "个税查询", "tools.ZrrGrsdsQueryActivity" }, { "公文提醒", "notice.GwtxActivity" },
				{ "通讯录", "addressbook.AddressbookByPerson" } });
		check("我", new String[][] { { "用户管理", "home.MeActivity" }, { "登录", "login.BeforeLoginActivity" },
				{ "注册", "login.RegisterActivity" }, { "身份绑定", "login.NsrBindingActivity1" },
				{ "局端身份绑定", "login.SwryBindingActivity" }, { "用户验证", "login.UserCheckActivity" },
				{ "法人授权", "login.QyfrsqActivity" }, { "授权管理", "login.FrsqListActivity" },
				{ "推送定制", "notice.TsdzActivity" }, { "关于", "AboutActivity" } });
	}
}
