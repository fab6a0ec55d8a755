/*
 * Drives the app through AppDriver to check the notice lists and the policy query form, asserting
 * on screen text, list row counts and the page of an opened item. Lists show a first page of 10
 * rows, which grows when pulled one way and resets when pulled the other. The row-count assertions
 * follow that pattern, and conditions chosen on the policy form stay in place until cleared.
 */
package net.sylaria.nxtax.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.SearchView;

import net.sylaria.net.http.WJWebservice_Holytax;
import net.sylaria.nxtax.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Notices of the four kinds with the city picker, and policies with their query form. */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest {
	/**
	 * JUnit builds a new instance for each test method, so every test gets its own driver, which
	 * tearDown closes.
	 */
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	@Test
	public void noticesPageReloadPickACityAndOpenOne() {
		d.home().tap("通知公告");
		assertTrue(d.screenText().contains("通知 | 切换城市"));
		assertEquals(10, d.rows("noticelist_listview"));
		// Pulling with false adds the next page, so 10 rows become 14; pulling with true reloads
		// from the first page, back to 10.
		d.pull("noticelist_listview", false);
		assertEquals(14, d.rows("noticelist_listview"));
		d.pull("noticelist_listview", true);
		assertEquals(10, d.rows("noticelist_listview"));
		d.tap("关于做好年度个人所得税综合所得汇算的通知");
		assertTrue(d.screenText().contains("关于做好年度个人所得税综合所得汇算的通知 | 发布时间：2026-12-14 09:00:00"));
		assertTrue(d.page(), d.page().contains("<img src=\"" + WJWebservice_Holytax.BASE_URL + "/taxnet_gz/upload/notice1.png\""));
		d.back();
		d.pull("noticelist_listview", false);
		assertEquals(14, d.rows("noticelist_listview"));
		// Typing into the search box filters the city list, and row 0 is the first match; choosing
		// it switches the header and the list to that city's 8 notices.
		d.tap("切换城市");
		((SearchView) d.view("svSearch")).setQuery("西岭", false);
		d.row("lvCities", 0);
		String s = d.screenText();
		assertTrue(s, s.contains("西岭... | 下拉刷新") && s.contains("关于开展纳税信用评价结果复评的通知"));
		assertFalse(s.contains("关于做好年度个人所得税综合所得汇算的通知"));
		assertEquals(8, d.rows("noticelist_listview"));
	}

	@Test
	public void eachKindListsItsOwnAndTheCityStaysChosen() {
		d.home().tap("通知公告").tap("切换城市").row("lvCities", 0);
		d.back().tap("iv_shouyeczyd");
		assertTrue(d.screenText(), d.screenText().contains("使用帮助 | 下拉刷新 | 如何注册和登录"));
		assertFalse(d.screenText().contains("东川市"));
		// The city chosen at the start of this test still applies here, while the help list opened
		// from the home icon ignored it.
		d.back().tap("分类").tap("通知公告");
		assertTrue(d.screenText(), d.screenText().contains("通知公告 | 东川... | 下拉刷新 | 关于公布年度A级纳税信用纳税人名单的公告"));
		assertTrue(d.screenText().contains("关于非正常户认定的公告"));
		assertFalse(d.screenText().contains("关于办税服务厅地址变更的公告"));
		// Clearing the choice restores the unfiltered list, so the announcement the city hid shows
		// again.
		d.tap("东川...").tap("清除选择");
		assertTrue(d.screenText().contains("切换城市 | 下拉刷新") && d.screenText().contains("关于办税服务厅地址变更的公告"));
		d.back().tap("注税管理").tap("税务师事务所行政登记事项说明");
		assertTrue(d.screenText().contains("注税管理 | 税务师事务所行政登记事项说明"));
		assertTrue(d.page().contains("设立税务师事务所应办理行政登记。"));
	}

	@Test
	public void policiesListQueryByKindAndTitleAndOpenOne() {
		d.home().tap("分类").tap("政策法规").tap("查询条件").tap("清空条件").tap("查询");
		assertEquals(10, d.rows("noticelist_listview"));
		d.pull("noticelist_listview", false);
		assertEquals(12, d.rows("noticelist_listview"));
		// Kind row 2 plus the title word narrows 10 rows to one policy; reopening the form
		// afterwards shows that kind still chosen.
		d.tap("查询条件").tap("rlFglb").dialogItem(2);
		d.type("consult_title", "汇算");
		d.tap("查询");
		assertEquals(1, d.rows("noticelist_listview"));
		d.tap("关于个人所得税汇算清缴有关事项的公告");
		assertTrue(d.screenText().contains("政策法规 | 关于个人所得税汇算清缴有关事项的公告 | 发布时间：2026-06-02"));
		assertTrue(d.page().contains("国税公告2026年第21号"));
		d.back().tap("查询条件");
		assertTrue(d.screenText().contains("个人所得税"));
	}

	@Test
	public void policyDatesMustRunFromNotAfterTo() {
		d.home().tap("分类").tap("政策法规").tap("查询条件").tap("清空条件");
		d.pickDate("rlFwrq_q", 2026, 6, 30);
		// A start later than the end is refused with a toast and the form stays open; in order,
		// the same range gives 4 policies.
		d.pickDate("rlFwrq_z", 2026, 4, 1);
		d.tap("查询");
		assertEquals("'发文日期起'不能大于'发文日期止'", AppDriver.toast());
		assertTrue(d.screenText().contains("政策法规-查询条件"));
		d.pickDate("rlFwrq_q", 2026, 4, 1);
		d.pickDate("rlFwrq_z", 2026, 6, 30);
		d.tap("查询");
		assertEquals(4, d.rows("noticelist_listview"));
		d.tap("查询条件").tap("rlFglx").dialogItem(1);
		d.type("etZh", "省财税发").tap("查询");
		assertEquals(1, d.rows("noticelist_listview"));
		assertTrue(d.screenText().contains("本省资源税具体适用税率的通知 | 2026-05-16"));
		d.tap("查询条件").tap("清空条件").tap("查询");
		assertEquals(10, d.rows("noticelist_listview"));
	}
}
