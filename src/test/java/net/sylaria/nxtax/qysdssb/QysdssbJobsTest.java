/*
 * Files the corporate income tax prepayment for a chosen taxpayer, going from the reminder dialog
 * through the main form, the relief sub-form, a rendered page image and the final submission. The
 * relief typed in the sub-form is carried back to the main form only when confirmed, and the tax
 * due on submission is computed from it.
 */
package net.sylaria.nxtax.qysdssb;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.business.PhotoListActivity;
import net.sylaria.nxtax.home.HomeActivity;
import net.sylaria.nxtax.xgmsbb.XgmsbJobsTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Corporate income tax prepayment, form A (办公 → 企业所得税预缴（查账征收）), by 周洁's taxpayers. */
@RunWith(RobolectricTestRunner.class)
public class QysdssbJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/** Opens form A for taxpayer n of 周洁's (0 宏远建材, 1 青禾农业, 2 顺达物流). */
	private AppDriver open(int n) {
		return d.home().login("13800000121", "123456").tap("办公").tap("企业所得税预缴（查账征收）").dialogItem(n);
	}

	@Test
	public void prepaymentIsFiledWithItsRelief() {
		open(0);
		assertTrue(d.shows("[dialog] 申报提醒 | 请核对西岭市宏远建材有限公司"));
		d.dialogButton(BUTTON_POSITIVE).type("et02", "152000").type("et03", "114000").type("et04", "38000").tap("是");
		// Tapping et08 opens the relief sub-form, where et02 and et08 take relief amounts: 7000
		// plus 600 gives the 7600 shown after confirming.
		d.tap("et08").type("et02", "7000").type("et08", "600");
		assertTrue(d.shows("600.0")); // item 5 sums items 6 to 29
		d.tap("btnok");
		assertTrue(d.shows("减免所得税额 | 7600 | "));
		d.tap("btnok");
		assertEquals(PhotoListActivity.class, d.top().getClass());
		ImageView page = (ImageView) d.view("imageview"); // the form as the stand-in drew it
		assertTrue(((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() > 0);
		d.tap("btnok");
		assertTrue(d.shows("已成功提交确认信息\n凭证序号:"));
		// 25% of 38000 is 9500, and 9500 minus 7600 is 1900.00.
		assertTrue(d.shows("\n本次申报产生应补退税额:1900.00")); // 25% of 38000 less 7600
		d.dialogButton(BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void amountsInTheMillionsKeepTheirCents() {
		// The row count before filing is the index of the row this test adds, which the finally
		// block removes.
		int filed = AppDriver.server().store().table("sbxx").length();
		try {
			open(2).dialogButton(BUTTON_POSITIVE).type("et04", "8345678.91").tap("et08").type("et02", "1234567.89").type("et08", "0.01");
			d.tap("btnok");
			// 1234567.89 plus 0.01 is 1234567.90, shown without its trailing zero.
			assertTrue(d.shows("减免所得税额 | 1234567.9 | "));
			d.tap("btnok").tap("btnok");
			// 8345678.91 at 25% is 2086419.7275, rounded to 2086419.73; minus 1234567.90 that
			// leaves 851851.83, so no cent is lost.
			assertTrue(d.shows("\n本次申报产生应补退税额:851851.83")); // 25% of 8345678.91 less 1234567.9
		} finally {
			AppDriver.server().store().table("sbxx").remove(filed); // 顺达物流 is opened again in another test
		}
	}

	@Test
	public void reliefIsKeptOnlyWhenConfirmedAndOnlyAuditedTaxpayersFile() {
		// Leaving the sub-form with back instead of btnok drops the typed 5000, so the main form
		// keeps 0.
		open(2).dialogButton(BUTTON_POSITIVE).tap("et08").type("et02", "5000").tap("back");
		assertTrue(d.shows("减免所得税额 | 0 | "));
		d.backTo(HomeActivity.class).tap("企业所得税预缴（查账征收）").dialogItem(1); // 青禾农业: tax assessed, not audited
		assertTrue(d.shows("[dialog] 提示 | 您不是企业所得税查账征收纳税人，不能使用本功能申报"));
		d.dialogButton(BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
	}
}
