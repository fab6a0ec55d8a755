/*
 * Checks two jobs: the tax-matter query under 办公, and the web page screen opened from the home
 * entries. The query tests log in first, then pick the matter type, taxpayer and authority from
 * dialogs and read the result dialog or the toast. The web tests read the WebView's URL as links
 * are followed and back is pressed.
 */
package net.sylaria.nxtax.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.webkit.WebView;
import android.widget.ListView;

import java.util.Calendar;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tax-matter query (办公 → 申报查询) and the plain web page of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class DeclareQueryWebJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/**
	 * Every query test logs in with the given phone and the common password before opening the
	 * query screen, so the user decides which taxpayers are offered.
	 */
	private void open(String phone) {
		d.home().login(phone, "123456").tap("办公").tap("申报查询");
	}

	@Test
	public void lastMonthsReturnsShowGroupedByReturn() {
		open("13800000001");
		Calendar c = Calendar.getInstance();
		// The date defaults to the current year and month; Calendar months count from 0, hence the
		// + 1.
		assertTrue(d.screenText().contains(String.format("%d-%02d", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1)));
		d.tap("rl_type").dialogItem(0).tap("rl_nsrsbh").dialogItem(0);
		c.add(Calendar.MONTH, -1);
		// Moves to the previous month; pickDate takes a 1-based month, so the Calendar month is
		// shifted again.
		d.pickDate("rl_date", c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
		d.tap("query");
		String s = d.screenText();
		assertTrue(s, s.contains("[dialog] 查询结果"));
		ListView l = (ListView) d.view("lvResult");
		// Scrolling to the last row makes the list create the rows that were below the screen. The
		// text seen after settling is added to the earlier text, so s covers both the top and the
		// bottom of the result.
		l.setSelection(l.getCount() - 1);
		s += d.settle(300).screenText();
		for (String t : new String[] { "增值税纳税申报表（小规模纳税人适用）", "企业所得税月（季）度预缴纳税申报表（A类）", "1250.00" })
			assertTrue(t, s.contains(t));
		// Both returns and their amount rows give eight list rows in all.
		assertEquals(s, 8, l.getCount());
	}

	@Test
	public void queryNeedsTaxpayerAndTypeAndLocalTypesFollowTheAuthority() {
		open("13800000001");
		d.tap("query");
		// The checks run in order: an empty form fails on the taxpayer first, then on the matter
		// type.
		assertEquals("请完善信息", AppDriver.toast());
		d.tap("rl_nsrsbh").dialogItem(0).tap("query");
		assertEquals("请选择涉税类型", AppDriver.toast());
		d.tap("rl_type").dialogItem(1).tap("rl_jgtype").dialogItem(1);
		assertFalse(d.screenText().contains("缴款信息"));
		d.tap("rl_type");
		// Picking item 1 for the authority swaps the type list for the local types, and 缴款信息
		// disappears.
		assertTrue(d.screenText(), d.screenText().contains("地方税费申报信息 | 社会保险费缴纳信息 | 关闭"));
		d.dialogItem(0).tap("query");
		assertTrue(d.screenText(), d.screenText().contains("房产税 | 应纳税额 | 1800.00"));
		d.dialogButton(AlertDialog.BUTTON_NEGATIVE).tap("rl_type").dialogItem(1).tap("query");
		// The second local type has no data for this taxpayer, so only a toast is shown.
		assertEquals("没有获得信息", AppDriver.toast());
	}

	@Test
	public void userWithoutEnterpriseIsTurnedAway() {
		open("13800000003");
		// The user has no bound enterprise: the screen toasts and closes, leaving home on top.
		assertEquals("请先添加绑定企业", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void webPageShowsTitleAndAddressAndBackWalksTheHistory() {
		d.home().tap("iv_shouyefxxz");
		assertEquals(WebActivity.class, d.top().getClass());
		assertTrue(d.screenText().contains("App分享"));
		WebView w = (WebView) d.view("web_activity_webview");
		String page = AppDriver.server().baseUrl() + "/taxnet_gz/download/index.jsp";
		assertEquals(page, w.getUrl());
		// Following a link inside the WebView adds to its history, so the first back returns to
		// the page and only the second leaves the screen.
		d.link(page + "?p=help");
		assertEquals(page + "?p=help", w.getUrl());
		d.back();
		assertEquals(page, w.getUrl());
		d.back();
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void webPageWithoutNetworkToastsAndCloses() {
		// With the network switched off, the web screen toasts and closes before showing a page.
		d.home().network(false).tap("iv_shouyegzgs");
		assertEquals("网络不通,请检查您的网络", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
	}
}
