/*
 * Drives the whole app through one AppDriver per test against a stub server, checking home-screen
 * jobs by what the app renders. Each test chains driver calls that tap views, type into fields and
 * answer dialogs. It then asserts on the joined screen text, the last toast, or the intents the
 * driver records as leaving the app. One test edits the stub server's version row and restores it,
 * because the other tests expect the app's own version to be current.
 */
package net.sylaria.nxtax.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.time.Duration;

import net.sylaria.center.CenterCommon;
import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Jobs of the home screen and the 我 tab: authorisation, banner, update check, outside entries, the user. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
	/**
	 * JUnit makes a new test instance for each test, so each test gets its own driver; tearDown
	 * closes it afterwards.
	 */
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	@Test
	public void legalPersonAuthorisesAndRevokes() {
		// dialogItem(0) picks the first entry of the dialog that the tap opens.
		d.home().login("13800000001", "123456").tap("我").tap("法人授权").dialogItem(0);
		assertTrue(d.screenText().contains("东川市恒通商贸有限公司"));
		d.type("ettelcode", "13800000003").tap("btnsave");
		assertTrue(d.screenText().contains("[dialog] 提示 | 授权成功"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE).tap("授权管理");
		// The list shows the existing entrustee 李娜 followed by the newly added 王强.
		assertTrue(d.screenText().contains("委托人:李娜 | 取消授权 | 企业名称:东川市恒通商贸有限公司 | 委托人:王强"));
		ListView l = (ListView) d.view("account_list");
		// getChildAt counts only the rows that have views, so the last index reaches the newest
		// entry only while every row is on screen.
		l.getChildAt(l.getCount() - 1).findViewById(R.id.opt).performClick();
		// settle lets the confirmation dialog appear before its positive button is pressed.
		d.settle().dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals("取消授权成功", AppDriver.toast());
		assertTrue(d.screenText().contains("委托人:李娜"));
		assertFalse(d.screenText().contains("王强"));
	}

	@Test
	public void authorisationRules() {
		// The save is tapped with the phone field still empty.
		d.home().login("13800000001", "123456").tap("我").tap("法人授权").dialogItem(0).tap("btnsave");
		assertEquals("请填写登录手机号", AppDriver.toast());
		// A number that the stub server does not know cannot be looked up.
		d.type("ettelcode", "13899999999").tap("btnsave");
		assertTrue(d.screenText().contains("查询委托人信息失败，不能授权"));
		// The account's own number is refused.
		d.dialogButton(AlertDialog.BUTTON_POSITIVE).type("ettelcode", "13800000001").tap("btnsave");
		assertTrue(d.screenText().contains("不能授权给自己"));
		// 李娜 is no legal person: both screens turn her away
		d.dialogButton(AlertDialog.BUTTON_POSITIVE).backTo(HomeActivity.class).tap("我").tap("登录").tap("切换用户");
		// waitFor allows up to 5000 for the switched login to show the new user's name.
		d.type("ettel", "13800000002").type("etpasswd", "123456").tap("btnlogin").waitFor("用户名称：李娜", 5000);
		d.backTo(HomeActivity.class).tap("法人授权");
		assertEquals("只有企业法人并绑定企业才能进行授权", AppDriver.toast());
		d.tap("授权管理");
		assertEquals("只有企业法人并绑定企业才能进行（取消）授权相关操作", AppDriver.toast());
		// Both refusals keep the home screen on top.
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void bannerShowsDownloadedImagesAndOpensTheirText() {
		ImageView v = (ImageView) ((ViewPager) d.home().view("home_view_pager")).getChildAt(0);
		// Robolectric records the file a bitmap was decoded from, which shows the banner came from
		// a file on disk.
		String path = shadowOf(((BitmapDrawable) v.getDrawable()).getBitmap()).getCreatedFromPath();
		File f = new File(path), served = new File("stubs/server/files/taxnet_gz/upload", f.getName());
		// The file sits in the top-image folder and matches the served file's length, so it is the
		// downloaded copy.
		assertEquals(new File(CenterCommon.getTopImgPath()), f.getParentFile());
		assertEquals(served.length(), f.length());
		v.performClick();
		d.settle();
		assertEquals(PicContentActivity.class, d.top().getClass());
		String html = d.page();
		assertTrue(html, html.contains("/upload/" + f.getName()) && html.contains("</p>"));
	}

	@Test
	public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
		// The first row of the stub's versions table is raised to 9.9, which is newer than the
		// app's 1.0.
		JSONObject v = AppDriver.server().store().table("versions").getJSONObject(0);
		v.put("version", "9.9");
		try {
			assertTrue(d.home().screenText().contains("[dialog] 发现新版本 9.9"));
			d.dialogButton(AlertDialog.BUTTON_POSITIVE).settle();
		} finally {
			// Restoring 1.0 in finally keeps tests such as sameVersionAsksNothing from seeing an
			// update offer, even if an assertion above fails.
			v.put("version", "1.0");
		}
		// The last intent that left the app is the install request for the downloaded package.
		Intent i = d.outside.get(d.outside.size() - 1);
		assertEquals("application/vnd.android.package-archive", i.getType());
		File apk = new File(i.getData().getPath());
		assertEquals(new File("stubs/server/files/taxnet_gz/download/nxtax.apk").length(), apk.length());
		// The saved file is named after the offered version, not after the served nxtax.apk.
		assertEquals("NxTax_9.9.apk", apk.getName());
	}

	@Test
	public void sameVersionAsksNothing() {
		// settle lets the update check finish first, so an empty result means no offer was made.
		assertFalse(d.home().settle().screenText().contains("[dialog]"));
		assertTrue(d.outside.isEmpty());
	}

	@Test
	public void homeEntriesCallOrShowPages() {
		d.home().tap("12366纳税服务热线");
		assertTrue(d.screenText().contains("拨打12366纳税服务热线"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// The call only goes out after the dialog's positive button is pressed.
		assertEquals(Intent.ACTION_CALL, d.outside.get(0).getAction());
		assertEquals("tel:12366", d.outside.get(0).getDataString());
		// Each row holds the view id to tap, the page title to expect, and the ending of the URL
		// the web view loads.
		String[][] pages = { { "iv_shouyefxxz", "App分享", "/taxnet_gz/download/index.jsp" },
				{ "iv_shouyegzgs", "宁夏国税", "http://www.nxgs.gov.cn/" }, { "iv_shouyegzds", "宁夏地税", "http://www.nxds.gov.cn/" } };
		for (String[] e : pages) {
			d.tap(e[0]);
			assertTrue(d.screenText().startsWith("返回 | " + e[1]));
			assertTrue(shadowOf((WebView) d.view("web_activity_webview")).getLastLoadedUrl().endsWith(e[2]));
			// Going back returns to home before the next entry is tapped.
			d.back();
		}
		d.tap("iv_shouyeczyd");
		assertTrue(d.screenText().contains("使用帮助 | 下拉刷新 | 如何注册和登录"));
		d.tap("如何注册和登录").tap("iv_text_size").tap("text_size_large");
		assertEquals(WebSettings.TextSize.LARGER, ((WebView) d.view("common_detail_content")).getSettings().getTextSize());
	}

	@Test
	public void bindingTickerRunsOnlyWhileHomeShowsAndALeftHomeStopsListening() {
		TextView header = (TextView) d.home().login("13800000121", "123456").view("tvHeader");
		String first = header.getText().toString();
		// Advancing the main looper by four seconds must change the header, which shows that the
		// ticker runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		assertFalse(first.equals(header.getText().toString()));
		// Leaving the home screen for the login screen should pause the ticker.
		d.tap("我").tap("登录");
		String paused = header.getText().toString();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
		// Seven idle seconds later the header is unchanged.
		assertEquals(paused, header.getText().toString());
		d.restart();
		// After a restart exactly one receiver per action remains, so the home screen that was
		// left stopped listening.
		assertEquals(1, shadowOf(d.app()).getReceiversForIntent(new Intent("net.sylaria.nxtax.DOWNPIC_RECEIVER")).size());
		assertEquals(1, shadowOf(d.app()).getReceiversForIntent(new Intent("net.sylaria.nxtax.DOWNAPK_RECEIVER")).size());
	}

	@Test
	public void meTabAndUserScreenShowTheUser() {
		d.home().tap("我").tap("用户管理");
		// The user screen shows the not-logged-in state before any login.
		assertTrue(d.screenText().contains("您还未登录"));
		d.tap("企业绑定");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		d.backTo(HomeActivity.class).login("13800000001", "123456").tap("我");
		String me = "用户名称：张伟 | 电话号码：13800000001 | 绑定企业数量：1";
		assertTrue(d.screenText().contains(me));
		d.tap("用户管理");
		// The user screen repeats the same user line ahead of its entries.
		assertTrue(d.screenText().contains(me + " | 用户管理 | 注册 | 登录 | 企业绑定 | 修改密码 | 找回密码 | 关于"));
		d.tap("关于");
		assertTrue(d.screenText().contains("税务助手 | 版本号：1.0"));
	}
}
