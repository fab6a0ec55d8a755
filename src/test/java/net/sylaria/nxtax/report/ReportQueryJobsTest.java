/*
 * Covers several query screens reached from the home tabs: taxpayer credit grades, local and
 * agency invoice checks by typed fields or by scanned code, and financial statements sent as a
 * series of QR codes. Every scan goes through CaptureActivity, where the test types the code text
 * and confirms, so each code is plain text built in the test. Scanned statement pages are kept
 * between visits until the set is complete and submitted.
 */
package net.sylaria.nxtax.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import com.zxing.activity.CaptureActivity;

import java.util.Base64;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;
import net.sylaria.nxtax.login.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Credit grades, invoice checks (typed and scanned) and financial statements sent by QR code. */
@RunWith(RobolectricTestRunner.class)
public class ReportQueryJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** Last year's row in the year list, which starts at 2011. */
	private static final int LAST_YEAR = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 1 - 2011;

	private AppDriver entry(String text) {
		return d.home().tap("分类").tap(text);
	}

	private void scan(String button, String text) {
		d.tap(button);
		scanned(text);
	}

	/** The scanner stand-in: its views have the system's ids. */
	private void scanned(String text) {
		assertEquals(CaptureActivity.class, d.top().getClass());
		// The capture screen's field and confirm button have the ids edit and button1; button2
		// cancels it.
		d.type("edit", text).tap("button1");
	}

	private static String invoiceQr(String fields) {
		// The code text is a prefix, an @ and the Base64 of the UTF-8 fields joined by |; the app
		// rejects text with no @ and any field count other than 8.
		return "http://fp.example/q@" + Base64.getEncoder().encodeToString(fields.getBytes(java.nio.charset.StandardCharsets.UTF_8));
	}

	@Test
	public void creditGradeByNameAndForMyEnterprises() {
		d.home().login("13800000001", "123456").tap("办公").tap("纳税人信用查询");
		d.type("name_value", "宏远").tap("btnQuery");
		String s = d.screenText();
		assertTrue(s, s.contains("纳税人识别号：91640200MA0000003C | 纳税人名称：西岭市宏远建材有限公司 | 纳税人信用等级：B"));
		// A query by name shows the grade with no score; the score and its deductions appear only
		// in the query for the user's own enterprises.
		assertFalse(s, s.contains("信用分数"));
		d.tap("year_value").dialogItem(LAST_YEAR).tap("btnMyQuery");
		// The own-enterprise query for the LAST_YEAR row lists only the enterprises bound to this
		// login, so the taxpayer found by name above is absent.
		assertTrue(d.screenText(), d.screenText().contains("东川市恒通商贸有限公司 | 纳税人信用等级：B | 纳税人信用分数：82 | 纳税人信用分数扣分明细： | 逾期申报扣5分；未按期报送财务报表扣3分"));
		assertFalse(d.screenText().contains("西岭市"));
	}

	@Test
	public void creditQueryNeedsACriterionAGradeOfThatYearAndForMineABinding() {
		d.home().tap("办公").tap("纳税人信用查询").tap("btnQuery");
		assertEquals("请至少输入一个查询条件", AppDriver.toast());
		d.type("code_value", "91640200MA0000003C").tap("year_value").dialogItem(LAST_YEAR).tap("btnQuery");
		// A criterion alone is not enough: this code has no grade for the chosen year, so the
		// query ends in the not-found toast.
		assertEquals("未查到信用等级信息", AppDriver.toast());
		d.tap("btnMyQuery");
		assertEquals("请先登录", AppDriver.toast());
		assertEquals(LoginActivity.class, d.top().getClass());
		// The second account logs in but has no bound taxpayer, so the own-enterprise query stops
		// at a toast.
		d.backTo(HomeActivity.class).login("13800000003", "123456").tap("办公").tap("纳税人信用查询").tap("btnMyQuery");
		assertEquals("请先绑定纳税人", AppDriver.toast());
	}

	@Test
	public void localInvoiceByItsFieldsAndByItsScannedCode() {
		// The local check needs a kind, confirmed in its dialog, and then the code, number, amount
		// and issue date all go into the query.
		entry("地税发票查询").tap("ll_fpzldm").dialogItem(0).dialogButton(AlertDialog.BUTTON_POSITIVE);
		d.type("code_value", "164011900111").type("number_value", "00123456").type("kpje_value", "1280");
		d.pickDate("ll_kprq", 2026, 11, 20);
		d.tap("btnQuery");
		assertTrue(d.screenText(), d.screenText().contains("[dialog] 发票查询结果 | 发票代码：164011900111 | 发票号码：00123456 | 开票方名称：东川市恒通商贸有限公司 | 开具金额：1280.00"));
		d.dialogButton(AlertDialog.BUTTON_NEGATIVE);
		// Of the eight scanned fields, the dialog shows the first two as code and number, the
		// third as amount, the fifth as payer, the seventh as payee and the last as date.
		scan("scan_button", invoiceQr("164011900111|00123457|560.50|91640100MA0000002B|东川市瑞丰食品有限公司|91640100MA0000001A|东川市恒通商贸有限公司|2026-12-02"));
		assertTrue(d.screenText(), d.screenText().contains("[dialog] 扫描结果 | 发票代码：164011900111 | 发票号码：00123457 | 付款方名称：东川市瑞丰食品有限公司 | 收款方名称：东川市恒通商贸有限公司 | 开具金额：560.50 | 开具日期：2026-12-02"));
	}

	@Test
	public void agencyInvoiceAloneAndInTheTwoTabs() {
		entry("国税发票查询").type("code_value1", "164011800222").type("number_value1", "00004567").tap("btnQuery1");
		assertTrue(d.screenText(), d.screenText().contains("[dialog] 发票查询结果 | 发票代码：164011800222 | 发票号码：00004567 | 发票种类：增值税普通发票（代开） | 开票方：东川市城区税务局 | 收票方：东川市恒通商贸有限公司 | 开具金额：3000.00"));
		d.backTo(HomeActivity.class).tap("发票查询");
		d.type("code_value1", "164021800333").type("number_value1", "00001122").tap("btnQuery1");
		// Here a notice that only agency invoices are covered comes before the result, and the
		// positive button dismisses it.
		assertTrue(d.screenText().contains("本功能目前只可以查询税务机关代开发票信息"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.screenText(), d.screenText().contains("收票方：西岭市宏远建材有限公司 | 开具金额：15600.00"));
		d.dialogButton(AlertDialog.BUTTON_NEGATIVE).tap("地税发票查询").tap("ll_fpzldm").dialogItem(0).dialogButton(AlertDialog.BUTTON_POSITIVE);
		// The same agency invoice is found by the local check too, once the code, number, amount
		// and date all match.
		d.type("code_value", "164011800222").type("number_value", "00004567").type("kpje_value", "3000.00");
		d.pickDate("ll_kprq", 2026, 12, 1);
		d.tap("btnQuery");
		assertTrue(d.screenText(), d.screenText().contains("[dialog] 发票查询结果 | 发票代码：164011800222 | 发票号码：00004567 | 开票方名称：东川市城区税务局"));
	}

	@Test
	public void invoiceChecksRefuseMissingFieldsUnknownInvoicesAndBadCodes() {
		entry("地税发票查询").tap("btnQuery");
		assertEquals("请选择发票种类", AppDriver.toast());
		d.tap("ll_fpzldm").dialogItem(1).dialogButton(AlertDialog.BUTTON_POSITIVE).tap("btnQuery");
		assertEquals("请求数据失败,请输入完整的发票信息", AppDriver.toast());
		// An amount of 3001 differs from the invoice's 3000.00, so an otherwise matching query
		// finds nothing.
		d.type("code_value", "164011800222").type("number_value", "00004567").type("kpje_value", "3001");
		d.pickDate("ll_kprq", 2026, 12, 1);
		d.tap("btnQuery");
		assertEquals("未查到发票信息", AppDriver.toast());
		scan("scan_button", "no-at-sign");
		assertEquals("格式错误，请重试", AppDriver.toast());
		// The capture screen stays open after the first error, so the next code is typed straight
		// into it; three fields fail the count of 8.
		scanned(invoiceQr("164011900111|00123456|1280.00"));
		assertEquals("参数格式错误应为8个，请重试", AppDriver.toast());
		d.tap("button2");
		assertFalse(d.screenText().contains("扫描结果"));
		d.backTo(HomeActivity.class).tap("国税发票查询").type("code_value1", "164011800222").tap("btnQuery1");
		assertEquals("请输入发票号码", AppDriver.toast());
		d.type("number_value1", "00009999").tap("btnQuery1");
		assertEquals("没有查到相应的发票", AppDriver.toast());
	}

	/** Picks the major kind, minor kind and statement by their row in each list. */
	private void kinds(int dl, int xl, int sbb) {
		// The lists are chosen in order: major kind, then minor kind, then statement.
		d.tap("rl_typedl").dialogItem(dl).tap("rl_typexl").dialogItem(xl).tap("rl_type").dialogItem(sbb);
	}

	@Test
	public void statementPagesAreKeptUntilCompleteThenSent() {
		entry("财务报表报送").dialogButton(AlertDialog.BUTTON_POSITIVE);
		kinds(0, 0, 1);
		// A statement code is ID|page|total|| followed by its data; page 2 of 2 scanned alone
		// leaves 1 to go.
		scan("btnScan", "LRB-2026|2|2||利润总额|152000.00");
		assertTrue(d.screenText(), d.screenText().contains("当前报表一共2个二维码(ID:LRB-2026),还差1个,请继续扫描"));
		d.tap("btnSubmit");
		// Submitting the incomplete set lists it marked 数据不全.
		assertTrue(d.screenText(), d.screenText().contains("财务报表 | 企业会计准则报表 | 利润表 | (数据不全) |"));
		d.backTo(HomeActivity.class).tap("财务报表报送").dialogButton(AlertDialog.BUTTON_POSITIVE);
		kinds(0, 0, 1);
		// For the same kinds the kept page 2 comes back on a new visit, so scanning page 1
		// completes the set.
		assertTrue(d.screenText().contains("还差1个"));
		scan("btnScan", "LRB-2026|1|2||营业收入|680500.00");
		assertTrue(d.screenText(), d.screenText().contains("已经全部扫描完毕"));
		d.tap("btnSubmit").dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.screenText(), d.screenText().matches("(?s).*\\[dialog] 报表申报 \\| 申报成功：\\d张报表已受理（.*利润表.*受理编号\\d+ .*"));
	}

	@Test
	public void changingTheMajorKindDropsTheOldMinorKindAndStatement() {
		entry("财务报表报送").dialogButton(AlertDialog.BUTTON_POSITIVE);
		kinds(0, 0, 0);
		// A new major kind clears the minor kind and the statement, so scanning is refused until
		// both are chosen again.
		d.tap("rl_typedl").dialogItem(1).tap("btnScan");
		assertEquals("请先选择报表类型", AppDriver.toast());
		d.tap("rl_typexl").dialogItem(0).tap("btnScan");
		assertEquals("请先选择报表类型", AppDriver.toast());
		d.tap("rl_type").dialogItem(0);
		scan("btnScan", "XGM-1|1|1||应纳税额|0.00");
		d.tap("btnSubmit");
		String s = d.screenText();
		assertTrue(s, s.contains("增值税申报表 | 小规模纳税人申报表 | 增值税纳税申报表（小规模纳税人适用） |"));
		// Neither an incomplete entry for the new statement nor the earlier kinds remain in the
		// summary.
		assertFalse(s, s.contains("增值税纳税申报表（小规模纳税人适用） | (数据不全)") || s.contains("增值税申报表 | 企业会计准则报表"));
	}

	@Test
	public void statementScansNeedKindsAValidCodeAndTheSameReport() {
		// Declining the opening dialog returns home without showing the form.
		entry("财务报表报送").dialogButton(AlertDialog.BUTTON_NEGATIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
		d.tap("财务报表报送").dialogButton(AlertDialog.BUTTON_POSITIVE).tap("btnScan");
		assertEquals("请先选择报表类型", AppDriver.toast());
		d.tap("btnSubmit");
		assertEquals("没有报表数据，请扫描二维码", AppDriver.toast());
		kinds(0, 1, 0);
		scan("btnScan", "not a statement");
		assertEquals("该二维码不符合要求，请重新扫描报表专用二维码", AppDriver.toast());
		// Codes with different IDs cannot join one statement, so the second is refused with a
		// toast.
		scan("btnScan", "ZCFZ-A|1|3||a");
		scan("btnScan", "ZCFZ-B|2|3||b");
		assertEquals("该二维码与前面的不属于同一个报表，请再次扫描", AppDriver.toast());
		// Confirming row 0 of the tvInfo dialog discards the kept pages, so a later submit finds
		// no data.
		d.tap("tvInfo").dialogItem(0).dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.screenText(), d.screenText().contains("请扫描报表二维码"));
		d.tap("btnSubmit");
		assertEquals("没有报表数据，请扫描二维码", AppDriver.toast());
	}
}
