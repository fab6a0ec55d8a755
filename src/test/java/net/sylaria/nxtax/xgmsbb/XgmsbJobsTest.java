/*
 * Robolectric tests of the small-scale VAT return reached from 首页 → 纳税申报 by one user with four
 * taxpayers. They fill the goods and services sales sheets and the deduction sheet, check the
 * figures the form derives (balance, tax-exclusive sales, tax due), the attachment page and the
 * submission, then the validation messages for wrong figures and the refusal for a taxpayer that
 * is not small-scale.
 */
package net.sylaria.nxtax.xgmsbb;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.business.PhotoListActivity;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The small-scale VAT return (首页 → 纳税申报), by 周洁's taxpayers. */
@RunWith(RobolectricTestRunner.class)
public class XgmsbJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** Opens the return for taxpayer n of 周洁's (0 宏远建材, 1 青禾农业, 2 顺达物流, 3 恒通商贸). */
	private AppDriver open(int n) {
		// Logs in, opens the return and picks taxpayer n from the chooser; the reminder dialog
		// that follows still has to be confirmed by the caller.
		return d.home().login("13800000121", "123456").tap("首页").tap("纳税申报").dialogItem(n);
	}

	@Test
	public void returnIsFiledWithItsAttachments() {
		open(0);
		assertTrue(d.shows("[dialog] 申报提醒 | 请核对西岭市宏远建材有限公司税款所属期"));
		// Sales of 45200 are typed into both et101 and et103 before moving on through et115.
		d.dialogButton(BUTTON_POSITIVE).type("et101", "45200").type("et103", "45200").tap("et115");
		d.type("et03", "500").type("et05", "300");
		// Row 3 is rows 1 + 2 = 500 + 0 = 500.0, and the balance is 500 - 300 = 200.0.
		assertTrue(d.shows("3 本期应抵减税额(1+2) | 500.0 | 4 本期实际抵减税额 | 300 | 5 期末余额(3-4) | 200.0"));
		d.tap("btnok");
		assertTrue(d.shows("本期应纳税额减征额 | 300 | 提交"));
		d.tap("服务").tap("et201").type("et03", "2000").type("et07", "2060");
		// 2060 including tax gives 2060 ÷ 1.03 = 2000 without tax.
		assertTrue(d.shows("8 不含税销售额(7÷1.03) | 2000"));
		d.tap("btnok");
		assertTrue(d.shows("(一)应征增值税不含税销售额 | 2000 | "));
		d.tap("btnok");
		assertEquals(PhotoListActivity.class, d.top().getClass());
		ImageView page = (ImageView) d.view("imageview"); // the return as the stand-in drew it
		// The page image must be a real bitmap with a width above 0, not an empty drawable.
		assertTrue(((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() > 0);
		d.tap("btnok");
		assertTrue(d.shows("已成功提交确认信息\n凭证序号:"));
		assertTrue(d.shows("\n本次申报产生应补退税额:1116.00")); // 3% of 47200 less 300
		d.dialogButton(BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void amountsInTheMillionsKeepTheirCents() {
		open(3).dialogButton(BUTTON_POSITIVE).tap("et115").type("et03", "1234567.89").type("et05", "1000000.01");
		// 1234567.89 - 1000000.01 must come out as exactly 234567.88, with no rounding error in
		// the cents.
		assertTrue(d.shows("3 本期应抵减税额(1+2) | 1234567.89 | 4 本期实际抵减税额 | 1000000.01 | 5 期末余额(3-4) | 234567.88"));
		d.tap("btnok");
		assertTrue(d.shows("本期应纳税额减征额 | 1000000.01 | 提交"));
	}

	@Test
	public void wrongFiguresAreStopped() {
		// Sales of 100 in et101 against 200 in et103 fail the rule that the 3% sales be at least
		// the other figure.
		open(3).dialogButton(BUTTON_POSITIVE).type("et101", "100").type("et103", "200").tap("btnok");
		assertTrue(d.shows("校验失败：应征增值税不含税销售额（3%征收率）必须大于等于"));
		// A deduction of 80 against 50 due breaks row 4 ≤ row 3.
		d.dialogButton(BUTTON_POSITIVE).tap("et115").type("et03", "50").type("et05", "80").tap("btnok");
		assertTrue(d.shows("校验失败，不满足条件：4<=3"));
		// A services figure of 90 in et04 with nothing else typed breaks both conditions in the
		// message.
		d.dialogButton(BUTTON_POSITIVE).tap("back").tap("服务").tap("et201").type("et04", "90").tap("btnok");
		assertTrue(d.shows("校验失败，不满足条件：3≤1＋2之和，且3≤5"));
		// Back on home the return is opened again, this time for taxpayer 2.
		d.dialogButton(BUTTON_POSITIVE).backTo(HomeActivity.class).tap("纳税申报").dialogItem(2); // 顺达物流
		assertTrue(d.shows("[dialog] 提示 | 您不是增值税小规模纳税人，不能使用本功能申报"));
		d.dialogButton(BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
	}
}
