/*
 * Drives the app through an AppDriver from the home screen into the tax guide, the tax hall map
 * and consultations. Screens are reached by tapping visible labels in order, and each tap is
 * expected to leave the next label on screen. The tests check list row counts, joined screen text,
 * the Baidu map's markers and centre, and the intents the app sends out of the process. Each test
 * gets its own driver in a field, and tearDown closes it after every test.
 */
package net.sylaria.nxtax.bszn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.SearchView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;

import java.util.Arrays;

import net.sylaria.net.http.WJWebservice_Holytax;
import net.sylaria.nxtax.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The tax guide, the tax hall map and consultations, each from the home screen. */
@RunWith(RobolectricTestRunner.class)
public class GuideMapConsultJobsTest {
	/**
	 * JUnit 4 builds a new instance of the class for every test method, so this driver is never
	 * shared between tests.
	 */
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		// Runs after every test, including failing ones, so the driver is closed even when an
		// assertion throws.
		d.close();
	}

	/**
	 * Sets the query on the current screen's view with id svSearch, then settles so the list has
	 * updated before rows are counted. With submit false only the text changes, and the tests
	 * still see the rows filtered, so the list reacts to text changes alone.
	 */
	private void search(String text, boolean submit) {
		((SearchView) d.view("svSearch")).setQuery(text, submit);
		d.settle();
	}

	/**
	 * The newest intent the driver recorded as leaving the app; throws IndexOutOfBoundsException
	 * when none has been recorded yet.
	 */
	private Intent lastOutside() {
		return d.outside.get(d.outside.size() - 1);
	}

	@Test
	public void guideCategoriesArticlesPagedFilteredAndOpened() {
		d.home().tap("分类").tap("办税指南");
		// The guide starts at its category level: five category rows.
		assertEquals(5, d.rows("taxknow_listview"));
		d.tap("申报纳税");
		assertEquals(10, d.rows("taxknow_listview"));
		// A pull with false loads the next page and appends it, taking the category from 10 rows
		// to 11; the same call pages the consultation lists below.
		d.pull("taxknow_listview", false);
		assertEquals(11, d.rows("taxknow_listview"));
		// Back returns to the category level, where the search filters categories before it is
		// reused for the articles inside one.
		d.back();
		search("登记", false);
		assertEquals(1, d.rows("taxknow_listview"));
		d.tap("税务登记");
		search("设立", false);
		assertEquals(1, d.rows("taxknow_listview"));
		d.tap("设立税务登记");
		assertTrue(d.screenText().contains("办税指南 | 设立税务登记 | 发布时间：2026-12-01 08:30:00"));
		// The image in the article body is checked as an absolute address built on the web
		// service's base URL.
		assertTrue(d.page(), d.page().contains("【办理材料】营业执照") && d.page().contains(WJWebservice_Holytax.BASE_URL + "/taxnet_gz/upload/guide1.png"));
	}

	@Test
	public void hallMapFromCityToMarkerAndRoutePage() {
		d.home().tap("分类").tap("办税地图");
		assertTrue(d.screenText().contains("东川市税务局 | 西岭市税务局 | 南湖市税务局 | 北原市税务局"));
		d.tap("西岭市税务局");
		assertTrue(d.screenText().contains("下拉刷新 | 西岭市城区办税服务厅 | 西岭市惠农办税服务厅 | "));
		d.tap("西岭市城区办税服务厅");
		assertTrue(d.page().contains("地址：西岭市建设路88号"));
		d.tap("查看地图");
		BaiduMap map = ((MapView) d.view("bmapView")).getMap();
		assertEquals(1, map.getMarkers().size());
		// The single marker and the map centre both sit on the hall's coordinates, compared with a
		// tolerance of 1e-9.
		assertEquals(39.0150, map.getMarkers().get(0).getPosition().latitude, 1e-9);
		assertEquals(106.3840, map.getCenter().longitude, 1e-9);
		d.tap("路径规划");
		assertEquals(Intent.ACTION_VIEW, lastOutside().getAction());
		// No map app is installed in this test, and route planning then sends a view intent whose
		// query carries the destination coordinates as lat,lon.
		assertTrue(lastOutside().getDataString().contains("routeplan?type=bus&to=我的目的地&tocoord=39.0150,106.3840"));
	}

	@Test
	public void routePlanningOffersTheInstalledMapApps() {
		// Installing both packages into Robolectric's package manager makes route planning open a
		// chooser dialog listing the two apps.
		for (String p : new String[] { "com.baidu.BaiduMap", "com.autonavi.minimap" }) {
			PackageInfo pi = new PackageInfo();
			pi.packageName = p;
			pi.applicationInfo = new ApplicationInfo();
			pi.applicationInfo.packageName = p;
			shadowOf(d.app().getPackageManager()).installPackage(pi);
		}
		d.home().tap("分类").tap("办税地图").tap("南湖市税务局").tap("南湖市办税服务厅").tap("查看地图").tap("路径规划");
		CharSequence[] apps = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getItems();
		assertEquals(2, apps.length);
		// The item is found by its label, so the test holds whatever order the dialog lists the
		// apps in.
		d.dialogItem(Arrays.asList(apps).indexOf("高德地图"));
		assertTrue(lastOutside().getDataString(), lastOutside().getDataString().startsWith("androidamap://navi?"));
		assertTrue(lastOutside().getDataString().contains("lat=37.9970&lon=106.1990"));
		// Each tap on route planning opens the chooser again; picking the other app sets that
		// app's package on the intent.
		d.tap("路径规划").dialogItem(Arrays.asList(apps).indexOf("百度地图"));
		assertEquals("com.baidu.BaiduMap", lastOutside().getPackage());
	}

	@Test
	public void hallSearchByNameWithNoPromptOnOpening() {
		d.home().tap("分类").tap("办税地图").tap("搜索");
		// Opening the search screen must not raise the empty-query prompt; only the refresh pull
		// below (pull with true) raises it.
		assertNotEquals("请输入搜索条件", AppDriver.toast());
		assertEquals(0, d.rows("taxknow_listview"));
		d.pull("taxknow_listview", true);
		assertEquals("请输入搜索条件", AppDriver.toast());
		search("惠农", true);
		assertEquals(1, d.rows("taxknow_listview"));
		d.tap("西岭市惠农办税服务厅");
		assertTrue(d.page().contains("地址：西岭市南大街12号"));
	}

	@Test
	public void publicConsultationsSearchAndOpenWithReply() {
		d.home().tap("分类").tap("纳税咨询");
		assertEquals(10, d.rows("qalist_listview"));
		d.pull("qalist_listview", false);
		assertEquals(11, d.rows("qalist_listview"));
		search("发票", false);
		// The search narrows the paged public list to one matching question.
		assertEquals(1, d.rows("qalist_listview"));
		d.tap("可以网上代开发票吗？");
		assertTrue(d.screenText().contains("小规模纳税人能否在网上申请代开增值税发票？"));
		d.tap("回复");
		assertTrue(d.screenText().contains("可以通过电子税务局申请代开，并选择邮寄或自取。 | 回复人 | 郑浩"));
	}

	@Test
	public void consultationDetailLaysItsPageOutUnderTheTabs() {
		d.home().tap("分类").tap("纳税咨询").tap("新办企业多久需要申报？");
		android.view.View content = d.view("consult_content");
		int[] at = new int[2];
		content.getLocationInWindow(at);
		// Height must be above zero and the bottom edge must stay within the window's decor view,
		// so the content is laid out on screen and not pushed below it.
		assertTrue(content.getHeight() > 0);
		assertTrue(at[1] + content.getHeight() <= d.top().getWindow().getDecorView().getHeight());
	}

	@Test
	public void consultingNeedsLoginAndAFullForm() {
		d.home().tap("分类").tap("纳税咨询").tap("我要咨询");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		assertEquals("LoginActivity", d.top().getClass().getSimpleName());
		// My consultations is guarded too: it opens the login screen as well.
		d.back().tap("我的咨询");
		assertEquals("LoginActivity", d.top().getClass().getSimpleName());
		d.backTo(net.sylaria.nxtax.home.HomeActivity.class).login("13800000001", "123456");
		// Only the title is typed, so the empty content makes the submit fail and the form stays
		// open.
		d.tap("分类").tap("纳税咨询").tap("我要咨询").type("consult_title", "跨年发票能否抵扣？").tap("提交");
		assertEquals("请完善咨询信息", AppDriver.toast());
		assertTrue(d.screenText().contains("我要咨询"));
	}

	@Test
	public void askAQuestionAndReadMineWithReplies() {
		d.home().login("13800000001", "123456");
		d.tap("分类").tap("纳税咨询").tap("我要咨询");
		// The form is pre-filled with the logged-in user's name and phone.
		assertTrue(d.screenText().contains("张伟 | 联系电话 | 13800000001"));
		d.type("consult_title", "留抵退税何时到账？").type("consult_content", "申请增量留抵退税后多久到账？").tap("提交");
		assertTrue(d.screenText().contains("咨询提交成功，请等待回复"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// After the success dialog is confirmed, the question's title is no longer on screen.
		assertFalse(d.screenText().contains("留抵退税何时到账？"));
		d.tap("我的咨询");
		assertTrue(d.screenText(), d.screenText().contains("我的咨询 | 下拉刷新 | 留抵退税何时到账？"));
		assertTrue(d.screenText().contains("待回复"));
		d.tap("留抵退税何时到账？");
		assertTrue(d.screenText().contains("申请增量留抵退税后多久到账？"));
		d.back();
		// The public list is paged once so that a question with a reply from an earlier page is in
		// view.
		d.pull("qalist_listview", false);
		d.tap("小规模纳税人季度销售额多少免征增值税？").tap("回复");
		assertTrue(d.screenText().contains("季度销售额不超过30万元的小规模纳税人免征增值税。 | 回复人 | 杨帆"));
	}
}
