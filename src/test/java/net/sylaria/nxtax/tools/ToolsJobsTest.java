/*
 * Robolectric tests that drive the app's tax tools through an AppDriver: the income-tax calculator
 * (a chosen income type, its input checks and the default threshold), feedback sent from the home
 * screen, and the personal income-tax query by ID number. Each test reaches its screen from home
 * by taps, then reads either the whole screen text or the latest toast. The driver belongs to one
 * test and is closed after it, so no screen or login carries over.
 */
package net.sylaria.nxtax.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.util.Calendar;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The tools: income-tax calculator, feedback from 首页, the personal income-tax query. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class ToolsJobsTest {
	/**
	 * A new driver per test, because JUnit builds a fresh instance of the class for each test
	 * method; tearDown closes it.
	 */
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/**
	 * Opens the home screen and waits, with 5000 as the limit, until 首页 is shown, so the taps that
	 * follow start from a loaded home screen.
	 */
	private AppDriver home() {
		return d.home().waitFor("首页", 5000);
	}

	/**
	 * Fills salary, insurance and threshold in that order, presses 计算 and returns the screen text;
	 * on bad input the message comes as a toast, read separately through AppDriver.toast().
	 */
	private String calculate(String salary, String insurance, String threshold) {
		d.type("salary_value", salary).type("insurance_value", insurance).type("startmoney_value", threshold).tap("计算");
		return d.screenText();
	}

	@Test
	public void calculatorGivesTheTax() {
		home().tap("分类").tap("个税计算器");
		// Picks item 1 of the income-type list and confirms it, switching the calculation to
		// business income, as the next assertion checks.
		d.tap("type_value").dialogItem(1).dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.screenText().contains("个体工商户的生产、经营所得"));
		// 10000 - 3500 - 1000 = 5500 taxable: 5500 × 20% - 555
		assertTrue(calculate("10000", "1000", "3500").contains("您应缴纳的税款 | 545.00元"));
	}

	@Test
	public void calculatorChecksItsInput() {
		home().tap("分类").tap("个税计算器");
		// The checks come in a fixed order: a missing salary first, even with the threshold also
		// empty, then missing insurance, then insurance above salary (6000 > 5000).
		calculate("", "1000", "");
		assertEquals("请填写工资", AppDriver.toast());
		calculate("5000", "", "");
		assertEquals("请填写五险一金", AppDriver.toast());
		calculate("5000", "6000", "");
		assertEquals("保险金额不能大于工资", AppDriver.toast());
		// no threshold: 3500, so 5000 - 3500 = 1500 at 3%
		assertTrue(calculate("5000", "0", "").contains("45.00元"));
		// Closes the dialog the previous result left open before typing the next figures.
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		// 3000 - 500 = 2500 is under the default 3500, so nothing is taxable and the tax is 0.00.
		assertTrue(calculate("3000", "500", "").contains("0.00元"));
	}

	@Test
	public void feedbackFromHomeNeedsABody() {
		home().tap("iv_shouyeyjfk");
		d.type("edbt", "建议").tap("提交");
		assertEquals("请填写您的宝贵意见", AppDriver.toast());
		d.type("edtext", "希望增加电子发票查验功能。").tap("提交");
		assertTrue(d.screenText(), d.screenText().contains("提交成功。感谢您的支持与关注！"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.top() instanceof HomeActivity);
	}

	/** Sets the date picker that tapping id opens and confirms it. */
	private void pickDate(String id, Calendar c) {
		// Calendar.MONTH counts from 0, so 1 is added: March is 2 in the Calendar and 3 for the
		// picker.
		d.pickDate(id, c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
	}

	@Test
	public void incomeTaxQueryShowsTheRows() {
		home().tap("分类").tap("个税查询");
		// The period asked for starts on the 1st of the month three months back.
		Calendar from = Calendar.getInstance();
		from.add(Calendar.MONTH, -3);
		from.set(Calendar.DAY_OF_MONTH, 1);
		pickDate("rl_date1", from);
		d.type("etsfz", "640102198001011234").tap("btnquery");
		String s = d.screenText();
		assertTrue(s, s.contains("查询结果") && s.contains("640102198001011234") && s.contains("张伟"));
		// %tF prints the Calendar as year-month-day with zero padding, the form the period-start
		// row must show.
		assertTrue(s, s.contains(String.format("所属时期起 | %tF", from)) && s.contains("税额 | 310.50"));
		assertTrue(s, !s.contains("198.00")); // five months back: before the period asked for
	}

	@Test
	public void incomeTaxQueryRefusesBadInput() {
		home().tap("分类").tap("个税查询");
		d.tap("btnquery");
		assertEquals("请输入身份证号", AppDriver.toast());
		// A 14-digit number is refused as badly formed; the 18-digit one below is well formed but
		// has no records.
		d.type("etsfz", "64010219800101").tap("btnquery");
		assertEquals("请求类型数据失败,身份证号码格式不正确", AppDriver.toast());
		d.type("etsfz", "640102199901019999").tap("btnquery");
		assertEquals("请求类型数据失败,未查到该身份证号码的纳税记录", AppDriver.toast());
	}
}
