/*
 * Robolectric tests of three features reached from 分类: the online exam (moving between questions,
 * answers kept when going back, submitting and scoring), staff document reminders (choosing a
 * staff user, paging, favourites) and the tax calendar (months, filing periods, a day's items and
 * memos). Logging in with different phone numbers picks users with different rights, and several
 * tests check the refusal toast for a user who lacks them. The calendar tests build their expected
 * months from the current clock, so their expected text follows the day they run on.
 */
package net.sylaria.nxtax.wenda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;
import net.sylaria.nxtax.tools.DateWidgetDayCell;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Online exams, staff documents with favourites, and the tax calendar with memos. */
@RunWith(RobolectricTestRunner.class)
public class ExamDocsCalendarJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/**
	 * Reads whether an answer option is selected; the cast fails if that view is not checkable.
	 */
	private boolean checked(String option) {
		return ((CompoundButton) d.view(option)).isChecked();
	}

	@Test
	public void examAnsweredQuestionByQuestionAndScored() {
		d.home().login("13800000001", "123456").tap("分类").tap("在线答题");
		assertTrue(d.describe(), d.screenText().contains("在线答卷 | 税收基础知识测试 | 纳税服务知识问答"));
		// On question 1, going back is refused with a toast rather than leaving the paper.
		d.tap("税收基础知识测试").tap("上一题");
		assertEquals("已是第一道题", AppDriver.toast());
		// Answers question 1 (C) and question 2 (A), reaching question 3, a multiple-choice
		// question worth 20 points.
		d.tap("C、13%").tap("下一题").tap("A、15").tap("下一题");
		assertTrue(d.describe(), d.screenText().contains("第3/5题    多选(20分) | 下列属于增值税扣税凭证的有（ ）。"));
		d.tap("A、增值税专用发票").tap("B、海关进口增值税专用缴款书").tap("D、农产品收购发票").tap("上一题");
		// Back on question 2 the earlier answer A is still checked and B is not, so answers
		// survive moving between questions.
		assertTrue(checked("A、15") && !checked("B、30"));
		// From question 2 three taps reach question 5; the fourth, on the last question, only
		// gives the toast.
		d.tap("下一题").tap("下一题").tap("下一题").tap("下一题");
		assertEquals("已是最后一道题，可点［交卷］提交", AppDriver.toast());
		d.tap("交卷");
		// Questions 1 to 3 were answered and 4 and 5 left blank, giving 3 answered and 2
		// unanswered.
		assertTrue(d.screenText().contains("共有5道题，已答题数：3，未答题数：2，是否确认交卷？"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// Of the three answers, two are right, for a total of 40.
		assertTrue(d.screenText(), d.screenText().contains("提交成功！您的总得分是40分。\n友情提示：共5题，答对2题"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void examsNeedALoggedInVerifiedUser() {
		d.home().tap("分类").tap("在线答题");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		// This user is logged in but not verified, so the exam is refused and the app stays on the
		// home screen.
		d.login("13800000002", "123456").tap("分类").tap("在线答题");
		assertEquals("请先进行真实身份验证", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	private ListView list() {
		// The pull-to-refresh widget wraps a plain ListView; counts and selection are taken from
		// that inner list.
		return ((PullToRefreshListView) d.view("noticelist_listview")).getRefreshableView();
	}

	private int rows() {
		return list().getCount();
	}

	@Test
	public void staffDocumentsPagedOpenedAndKeptInFavourites() {
		d.home().login("13800000003", "123456").tap("分类").tap("公文提醒");
		assertTrue(d.screenText().contains("请选择税务用户 | 吴敏"));
		// Picks the first staff user from the chooser that opens with the screen; the list loads
		// only after a pick.
		d.dialogItem(0);
		assertTrue(d.describe(), d.screenText().contains("[特急] | 关于报送年度工作总结的通知 | 办理时限 | 2026-12-20 | 发文日期 | 2026-12-12"));
		d.tap("关于做好年底征收工作的通知");
		String doc = "关于做好年底征收工作的通知[急] | 办结时限：2026-12-25  收文日期：2026-12-11 | 附件 | ----------------------\n附件1:正文.doc";
		assertTrue(d.describe(), d.screenText().contains(doc));
		d.tap("收藏");
		assertEquals("已加入收藏", AppDriver.toast());
		d.back();
		// The count holds one row besides the documents, so the first page of 10 documents gives
		// 11.
		assertEquals(1 + 10, rows());
		list().setSelection(rows() - 1); // scrolled to the end, then pulled up
		d.settle(300).pull("noticelist_listview", false);
		// Pulling up at the end loads more: one more document, 12 rows.
		assertEquals(1 + 11, rows());
		d.tap("我的收藏");
		// The favourites list holds only the document saved above, plus the extra row.
		assertEquals(1 + 1, rows());
		d.tap("关于做好年底征收工作的通知");
		// Opened from favourites, the same document shows without its 收藏 action.
		assertTrue(d.describe(), d.screenText().contains(doc) && !d.screenText().contains("收藏"));
	}

	@Test
	public void staffDocumentsNeedAStaffIdentityAndAPick() {
		d.home().login("13800000001", "123456").tap("分类").tap("公文提醒");
		// This user has no bound staff identity, so the feature is refused.
		assertEquals("请先添加绑定局端人员", AppDriver.toast());
		// Closing the driver and starting home again lets the next login begin from a new run.
		d.close();
		d.home().login("13800000003", "123456").tap("分类").tap("公文提醒");
		// Cancelling the staff chooser instead of picking from it leads back to the home screen.
		ShadowDialog.getLatestDialog().cancel();
		d.settle();
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	/** Taps the calendar's cell of a day (yyyy-MM-dd). */
	private AppDriver tapDay(String date) {
		// Each child of ll_days is a week row of 7 day cells; the loop assumes every row has 7
		// DateWidgetDayCell children.
		ViewGroup days = (ViewGroup) d.view("ll_days");
		for (int r = 0; r < days.getChildCount(); r++)
			for (int c = 0; c < 7; c++) {
				View row = days.getChildAt(r);
				DateWidgetDayCell cell = (DateWidgetDayCell) ((ViewGroup) row).getChildAt(c);
				// The touch point is the cell's centre in ll_days coordinates: row offset plus
				// cell offset plus half the cell size, e.g. a row at left 0 and a cell at left 90,
				// 60 wide, give x = 0 + 90 + 30 = 120.
				if (cell.getDateString().equals(date))
					return d.touch("ll_days", row.getLeft() + cell.getLeft() + cell.getWidth() / 2f, row.getTop() + cell.getTop() + cell.getHeight() / 2f);
			}
		// Reached only when no cell of the shown month matches the date.
		throw new IllegalStateException("no day " + date);
	}

	private static String month(int delta, String pattern) {
		// Shifts today by delta months; only year and month are formatted, so a clamped day of
		// month, such as the 31st turning into the 30th, cannot change the text.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, delta);
		return new SimpleDateFormat(pattern, Locale.CHINA).format(c.getTime());
	}

	@Test
	public void calendarShowsTheMonthsPeriodsAndADaysItems() {
		d.home().tap("分类").tap("征期日历");
		// The header shows the current month in the yyyy年MM月 form, followed by the 下月 button.
		assertTrue(d.describe(), d.screenText().contains(month(0, "yyyy年MM月") + " | 下月"));
		d.tap("下月");
		String s = d.screenText();
		assertTrue(s, s.contains(month(1, "yyyy年MM月")) && s.contains("国税征期：" + month(1, "yyyy-MM") + "-01 至 "));
		// Captures the last day of next month's filing period, whatever the date is, so the test
		// can tap that day.
		Matcher end = Pattern.compile("国税征期：\\S+ 至 (\\S+)").matcher(s);
		assertTrue(end.find());
		tapDay(end.group(1));
		assertTrue(d.screenText(), d.screenText().contains(end.group(1) + "\n增值税、消费税及附加税费申报截止\n个人所得税扣缴申报截止"));
		tapDay(month(1, "yyyy-MM") + "-02");
		// The 2nd of next month has no filing items.
		assertTrue(d.screenText().contains("-02\n无办税事项"));
		d.type("et_memo", "备忘").tap("保存备忘");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		// From next month two steps back land on last month.
		d.tap("上月").tap("上月");
		assertTrue(d.screenText().contains(month(-1, "yyyy年MM月")));
	}

	@Test
	public void memoSavedAndDeletedForADay() {
		d.home().login("13800000001", "123456").tap("分类").tap("征期日历").tap("下月");
		// An empty memo is refused before anything is saved.
		d.tap("保存备忘");
		assertEquals("请输入备忘内容", AppDriver.toast());
		// The memo is saved for the day selected when the month opened, its 1st.
		d.type("et_memo", "准备季度报表").tap("保存备忘");
		assertEquals("备忘已保存", AppDriver.toast());
		// back on the month, its first day is chosen again and shows its memo
		d.tap("上月").tap("下月");
		assertTrue(d.screenText().contains(month(1, "yyyy-MM") + "-01") && d.screenText().contains("准备季度报表"));
		// Deletes the memo of the selected 1st, which the check after switching months shows gone.
		d.tap("删除备忘");
		assertEquals("备忘已删除", AppDriver.toast());
		d.tap("上月").tap("下月");
		assertTrue(!d.screenText().contains("准备季度报表"));
	}
}
