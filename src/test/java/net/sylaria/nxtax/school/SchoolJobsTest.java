/*
 * Drives the 纳税人学堂 screens through one AppDriver per test, on a tall screen so that more list rows
 * have views at once. Rows are located by their visible text and walked up to the list row, whose
 * child views are then looked up by id name. Download tests poll a row's state text until it reads
 * 已下载. The media-player tests install a Robolectric create listener before the player screen
 * opens, so the player the app builds can be inspected.
 */
package net.sylaria.nxtax.school;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;

import java.io.File;
import java.nio.file.Files;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** 纳税人学堂: classes and signing up, videos downloaded and played, courseware opened by its viewer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class SchoolJobsTest {
	/**
	 * Each test instance gets its own driver, closed in tearDown.
	 */
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	private AppDriver school(boolean login) {
		// Waits up to 5000 for 首页 before tapping, so the home screen is ready.
		d.home().waitFor("首页", 5000);
		if (login) d.login("13800000001", "123456");
		return d.tap("分类").tap("纳税人学堂");
	}

	/** The view id of the list row that shows text. */
	private View inRow(String text, String id) {
		View v = d.view(text);
		// Climbs from the view showing the text until its parent is a list, so v ends as the whole
		// row.
		while (!(v.getParent() instanceof AbsListView))
			v = (View) v.getParent();
		// The id name is resolved at run time through the app's resources, so tests can name ids
		// as strings.
		return v.findViewById(d.app().getResources().getIdentifier(id, "id", d.app().getPackageName()));
	}

	/** Taps the row's download button, unless hidden (a download runs), and waits until the row says 已下载. */
	private void download(String title) {
		// The button is hidden while a download runs, so a click is only made when it is visible.
		if (inRow(title, "ivDownload").getVisibility() == View.VISIBLE) inRow(title, "ivDownload").performClick();
		// At most 50 settle(100) rounds are spent waiting for the row to read 已下载.
		for (int k = 0; k < 50 && !text(inRow(title, "tvState")).equals("已下载"); k++)
			d.settle(100);
		assertEquals("已下载", text(inRow(title, "tvState")));
	}

	private void signUp(int countItem) {
		// Picks the first taxpayer, then the entry at countItem in the attendee-count dialog, then
		// confirms; for example, signUp(2) takes the third count entry.
		d.dialogItem(0).dialogItem(countItem).dialogButton(AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void classPlanShowsStatesAndSignsUpFromTheList() {
		school(true).tap("课程安排");
		assertEquals("名额已满", text(inRow("个人所得税专项附加扣除操作指南", "class_apply")));
		assertEquals("报名已结束", text(inRow("增值税发票管理新规宣讲", "class_apply")));
		inRow("电子税务局常用功能演示", "class_apply").performClick();
		d.settle();
		signUp(2);
		assertTrue(d.screenText(), d.screenText().matches(".*报名成功，您的报名编号是\\d+.*"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// The row's remaining-seat count is re-read after the sign-up.
		assertEquals("剩余名额：52", text(inRow("电子税务局常用功能演示", "class_num")));
	}

	@Test
	public void classDetailShowsTheContentAndSignsUp() {
		school(true).tap("课程安排").tap("企业所得税汇算清缴政策解读").dialogItem(0);
		// Choosing the dialog's first entry opens the class detail screen.
		assertTrue(d.top() instanceof ClassPlanDetailActivity);
		String s = d.screenText();
		assertTrue(s, s.contains("东川市税务局二楼报告厅") && s.contains("研发费用加计扣除"));
		d.tap("btnBaoming");
		signUp(0);
		assertTrue(d.screenText(), d.screenText().matches(".*报名成功，您的报名编号是\\d+.*"));
	}

	@Test
	public void signingUpNeedsLoginATaxpayerAndANewClass() {
		school(false).tap("课程安排");
		// Without a login, the class list is refused and the login screen opens.
		assertEquals("请先登录", AppDriver.toast());
		assertTrue(d.top() instanceof LoginActivity);
		d.backTo(net.sylaria.nxtax.home.HomeActivity.class).login("13800000001", "123456").tap("分类").tap("纳税人学堂").tap("课程安排");
		// This class is already signed up for by the logged-in user's company.
		inRow("小规模纳税人增值税申报实务", "class_apply").performClick();
		d.settle();
		signUp(0);
		assertEquals("报名失败：该企业已报名本课程", AppDriver.toast());
		// no taxpayer picked: the detail opens without its sign-up button
		d.tap("小规模纳税人增值税申报实务").dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.top() instanceof ClassPlanDetailActivity);
		assertFalse(d.screenText().contains("| 报名 |"));
	}

	private static String text(View v) {
		return ((android.widget.TextView) v).getText().toString();
	}

	@Test
	public void leftVideoAndCoursewareListsStopListeningForDownloads() {
		// Opening and leaving both lists must leave no receiver for the video download action.
		school(false).tap("在线观看").back().tap("课件下载").back();
		assertTrue(shadowOf(d.app()).getReceiversForIntent(new Intent("net.sylaria.nxtax.DOWNVIDEO_RECEIVER")).isEmpty());
	}

	@Test
	public void videoDownloadsIntoTheVideoFolderAndPlaysFromThere() throws Exception {
		school(false).tap("在线观看");
		inRow("小规模纳税人网上申报演示", "ivDownload").performClick();
		// settle(0) lets the download start without waiting for it to end, so its notification and
		// 下载中 state can be seen.
		d.settle(0);
		NotificationManager nm = (NotificationManager) d.app().getSystemService(android.content.Context.NOTIFICATION_SERVICE);
		String ticker = "税务助手-视频下载 小规模纳税人网上申报演示";
		assertTrue(shadowOf(nm).getAllNotifications().stream().anyMatch(n -> ticker.equals(String.valueOf(n.tickerText))));
		assertEquals("下载中", text(inRow("小规模纳税人网上申报演示", "tvState")));
		download("小规模纳税人网上申报演示");
		// The notification with that ticker is gone once the download has finished.
		assertTrue(shadowOf(nm).getAllNotifications().stream().noneMatch(n -> ticker.equals(String.valueOf(n.tickerText))));
		// The create listener is set before the play tap so that it catches the player the app
		// makes.
		ShadowMediaPlayer[] player = player();
		inRow("小规模纳税人网上申报演示", "ivPlay").performClick();
		// The local path arrives in the started intent's "name" extra.
		String path = d.settle().started.get(d.started.size() - 1).getStringExtra("name");
		assertTrue(path, path.endsWith("/NxTax/video/小规模纳税人网上申报演示--video-demo.mp4"));
		// The played file holds the same bytes as the served demo.mp4.
		assertEquals(new String(Files.readAllBytes(new File("stubs/server/files/taxnet_gz/video/demo.mp4").toPath())),
				new String(Files.readAllBytes(new File(path).toPath())));
		assertEquals(DataSource.toDataSource(path), player[0].getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
	}

	/** The player the app makes is kept. */
	private static ShadowMediaPlayer[] player() {
		// A one-element array lets the lambda store the shadow; each new player replaces the one
		// kept before it.
		final ShadowMediaPlayer[] p = new ShadowMediaPlayer[1];
		ShadowMediaPlayer.setCreateListener((m, s) -> p[0] = s);
		return p;
	}

	@Test
	public void videoStreamsWithPlayPauseStopAndFullScreen() {
		ShadowMediaPlayer[] player = player();
		school(false).tap("在线观看");
		inRow("电子发票开具流程", "ivPlay").performClick();
		// Streaming passes the server URL in the "url" extra instead of a local path.
		String url = d.settle().started.get(d.started.size() - 1).getStringExtra("url");
		assertEquals(AppDriver.server().baseUrl() + "/taxnet_gz/video/demo.mp4", url);
		assertEquals(DataSource.toDataSource(url), player[0].getDataSource());
		// The duration 01:05 is shown next to the position.
		assertTrue(d.screenText(), d.screenText().contains("/01:05"));
		// The play button toggles between paused and started.
		d.tap("playbutton");
		assertEquals(ShadowMediaPlayer.State.PAUSED, player[0].getState());
		d.tap("playbutton");
		assertEquals(ShadowMediaPlayer.State.STARTED, player[0].getState());
		d.tap("stopbutton");
		assertEquals(ShadowMediaPlayer.State.STOPPED, player[0].getState());
		// Stopping resets the shown position to 00:00.
		assertTrue(d.screenText(), d.screenText().contains("00:00/01:05"));
		d.tap("fullScreenbutton");
		assertTrue((d.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		d.tap("fullScreenbutton");
		// A second tap leaves full screen, returning to portrait and clearing the flag.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, d.top().getRequestedOrientation());
		assertTrue((d.top().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0);
	}

	@Test
	public void coursewareOpensWithTheViewerForItsEnding() {
		school(false).tap("课件下载");
		download("企业所得税汇算清缴课件");
		inRow("企业所得税汇算清缴课件", "ivPlay").performClick();
		// The last intent that left the app is the viewer request for the downloaded courseware.
		Intent i = d.settle().outside.get(d.outside.size() - 1);
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("text/plain", i.getType());
		// The saved name is the title and the served file name joined by "--", stored in the video
		// folder.
		assertTrue(i.getData().getPath(), i.getData().getPath().endsWith("/video/企业所得税汇算清缴课件--kj-qysdshs.txt"));
	}

	@Test
	public void coursewareWithoutAViewerSaysSo() {
		school(false).tap("课件下载");
		download("纳税申报操作手册");
		// The count taken before the tap shows that no intent left the app when no viewer was
		// found.
		int n = d.outside.size();
		inRow("纳税申报操作手册", "ivPlay").performClick();
		d.settle();
		assertEquals("无法打开，请安装相应的软件！", AppDriver.toast());
		assertEquals(n, d.outside.size());
	}
}
