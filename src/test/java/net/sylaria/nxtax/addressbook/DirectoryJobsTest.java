/*
 * Exercises the staff directory through one AppDriver per test. open() logs in and goes home, then
 * category, then directory. Tests check screenText, whose visible texts are joined with " | ", and
 * count adapter rows with rows().
 */
package net.sylaria.nxtax.addressbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import java.util.Arrays;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;
import net.sylaria.utility.SideBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The staff directory of a user bound to a staff identity (王强): by person, search, by department. */
@RunWith(RobolectricTestRunner.class)
public class DirectoryJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	private void open() {
		// Logging in comes first because the directory refuses users who are not logged in, as the
		// last test shows.
		d.home().login("13800000003", "123456").tap("分类").tap("通讯录");
	}

	/** Rows of the list with that id, as its adapter holds them (header rows included). */
	private int rows(String list) {
		View v = d.view(list);
		// The id may name the AdapterView itself or a group whose first child is one; getCount
		// includes rows scrolled out of sight.
		return (v instanceof AdapterView ? (AdapterView<?>) v : (AdapterView<?>) ((android.view.ViewGroup) v).getChildAt(0)).getCount();
	}

	/** Touches the side index at a letter, as a finger does. */
	private void touchLetter(String letter) {
		View bar = d.view("sidebar");
		// Touches 5 px from the bar's left edge, at the middle of the letter's equal band; with 20
		// letters and a height of 800, the bands are 40 px and index 3 gives y = 140.
		d.touch("sidebar", 5, (Arrays.asList(SideBar.b).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.b.length);
	}

	@Test
	public void personListSortedByPinyinWithLetterHeadersAndSideIndex() {
		open();
		assertTrue(d.describe(), d.screenText().contains("个人通讯录 |  按部门  | 搜索 | 下拉刷新 | C | 陈建国 | H | 黄丽 | L | 刘芳"));
		touchLetter("S");
		String s = d.screenText();
		// Jumping to S scrolls the earlier letters' rows out of the visible text.
		assertTrue(s, s.contains("S | 孙悦 | W | 吴敏") && !s.contains("刘芳"));
	}

	@Test
	public void searchByNameLeavesThePersonListAsItWas() {
		open();
		// Counted before searching, so it can be compared after returning from the search and
		// contact screens.
		int before = rows("address_list");
		d.tap("搜索").type("etsearchcdn", "吴").tap("搜索");
		assertTrue(d.describe(), d.screenText().contains("个人通讯录搜索 | 吴 | 搜索 | 下拉刷新 | 吴敏 |"));
		d.tap("吴敏");
		assertTrue(d.describe(), d.screenText().contains("吴敏 | 机构名称 | 东川市国家税务局纳税服务科 | 办公电话 | 0951-6000201 | 联系电话 | 13700001201 | 职务 | 科长"));
		d.backTo(AddressbookByPerson.class);
		// the search's reply is the search screen's alone
		assertEquals(before, rows("address_list"));
	}

	@Test
	public void departmentTreeDownAndBackUp() {
		open();
		d.tap(" 按部门 ");
		assertTrue(d.describe(), d.screenText().contains("部门通讯录 |  按个人  | 省国家税务局 |"));
		d.swipeLeft("swipeListView", 0).tap("下级机构");
		assertTrue(d.describe(), d.screenText().contains("省国家税务局办公室 | 省国家税务局征管科 | 东川市国家税务局 |"));
		d.swipeLeft("swipeListView", 0).tap("下级机构");
		// toast() is static and reads the latest toast shown.
		assertEquals("没有下级机构", AppDriver.toast());
		d.tap("back");
		// The first back returns from the sub-departments to the single top-level department; the
		// second leaves the directory.
		assertEquals(1, rows("swipeListView"));
		d.tap("back");
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void browseDepartmentsAndCallAContactWhosePhonesAreFetched() {
		open();
		d.tap(" 按部门 ").tap("省国家税务局");
		assertTrue(d.describe(), d.screenText().contains("省国家税务局 | 省国家税务局办公室 | 陈建国 | 刘芳 | 省国家税务局征管科 | 杨帆 | 黄丽 | 共4个联系人"));
		d.tap("陈建国");
		assertTrue(d.describe(), d.screenText().contains("陈建国 | 机构名称 | 省国家税务局办公室 | 办公电话 | 0951-5000101 | 联系电话 | 13700000101"));
		d.tap("13700000101");
		assertTrue(d.screenText().contains("是否拨打电话？"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// outside collects intents sent to other apps, and confirming the dialog adds the dial
		// intent last.
		assertEquals("tel:13700000101", d.outside.get(d.outside.size() - 1).getData().toString());
		d.back();
		// the contact's reply is the contact screen's alone
		assertEquals(4, rows("address_list"));
		// a department without sub-departments lists its staff (5522)
		d.back().swipeLeft("swipeListView", 0).tap("下级机构").tap("省国家税务局征管科");
		assertTrue(d.describe(), d.screenText().contains("省国家税务局征管科 | 杨帆 | 黄丽 | 共2个联系人"));
	}

	@Test
	public void directoryNeedsALoginAndABoundStaffIdentity() {
		// No login yet, so the directory stays closed and only a toast appears.
		d.home().tap("分类").tap("通讯录");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		d.login("13800000001", "123456").tap("分类").tap("通讯录");
		assertEquals("请先添加绑定局端人员", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
	}
}
