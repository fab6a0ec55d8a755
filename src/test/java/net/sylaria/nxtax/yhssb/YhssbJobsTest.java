/*
 * Robolectric tests of the stamp duty return: after a bound taxpayer is picked, items made of a
 * voucher kind from a picker and an amount are added, opened for change, edited through swipe
 * actions on the list, deleted and then declared. Other tests check the refusals: no taxpayer
 * picked, an item without a kind or with a zero amount, declaring an empty list, and a user who is
 * not logged in or has no bound taxpayer.
 */
package net.sylaria.nxtax.yhssb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.ListView;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.home.HomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Stamp duty: items added, changed and deleted on the list, then declared. */
@RunWith(RobolectricTestRunner.class)
public class YhssbJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	private void open(String phone) {
		// Every user here has the same password; the phone number decides which user logs in.
		d.home().login(phone, "123456").tap("分类").tap("印花税申报");
	}

	/** Adds an item: the voucher kind by its row in the picker and the amount. */
	private void add(int kind, String amount) {
		// save opens the item form and et1 its voucher picker; kind is the picker row, so the test
		// depends on the picker's order.
		d.tap("save").tap("et1").dialogItem(kind).type("et2", amount).tap("btnsubmit");
	}

	@Test
	public void itemsAreAddedChangedDeletedAndDeclared() {
		open("13800000001");
		// Picks the first bound taxpayer; the list starts empty.
		d.dialogItem(0);
		// The spaces around 50000 are gone in the list text, as the next assertion checks.
		add(2, " 50000 ");
		add(9, "200000");
		assertTrue(d.screenText(), d.screenText().contains("购销合同 | 金额或件数：50000 | 借款合同 | 金额或件数：200000 | 申报"));
		d.tap("购销合同");
		assertTrue(d.screenText(), d.screenText().contains("修改 | 应税凭证 | 购销合同 | 计税金额或件数 | 50000"));
		// In the form opened by tapping the row, the kind becomes row 3 and the amount 60000.
		d.tap("et1").dialogItem(3).type("et2", "60000").tap("btnsubmit");
		// Opening 修改 on row 1 and leaving with back keeps that item as it was.
		d.swipeLeft("swipeListView", 1).tap("修改").tap("back");
		assertTrue(d.screenText(), d.screenText().contains("加工承揽合同 | 金额或件数：60000 | 借款合同 | 金额或件数：200000"));
		// The first row is deleted only after the confirmation dialog is accepted.
		d.swipeLeft("swipeListView", 0).tap("删除").dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertFalse(d.screenText().contains("加工承揽合同"));
		d.tap("申报");
		assertTrue(d.screenText().contains("印花税申报成功，按确定返回"));
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
	}

	@Test
	public void taxpayerMustBePickedItemsNeedKindAndAmountDeclarationNeedsItems() {
		open("13800000001");
		// Confirming the taxpayer chooser without picking one leads back to the home screen.
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(HomeActivity.class, d.top().getClass());
		d.tap("印花税申报").dialogItem(0).tap("申报");
		assertEquals("请先添加申报内容", AppDriver.toast());
		d.tap("save").tap("btnsubmit");
		assertEquals("请选择应税凭证", AppDriver.toast());
		// An amount of 0.00 counts as no amount.
		d.tap("et1").dialogItem(0).type("et2", "0.00").tap("btnsubmit");
		assertEquals("请输入计税金额或件数", AppDriver.toast());
		// Leaving the form with back adds nothing to the list.
		d.tap("back");
		assertEquals(YhssbMainActivity.class, d.top().getClass());
		assertFalse(d.screenText().contains("金额或件数"));
		d.tap("save").tap("et1").dialogItem(0).type("et2", "1").tap("btnsubmit").swipeLeft("swipeListView", 0).tap("删除");
		d.dialogButton(AlertDialog.BUTTON_NEGATIVE);
		// Declining the delete dialog keeps the single item.
		assertEquals(1, ((ListView) d.view("swipeListView")).getCount());
	}

	@Test
	public void userMustBeLoggedInAndBound() {
		d.home().tap("分类").tap("印花税申报");
		assertEquals("您还未登录，请先登录", AppDriver.toast());
		d.login("13800000003", "123456").tap("分类").tap("印花税申报");
		assertEquals("请先添加绑定企业", AppDriver.toast());
		assertEquals(HomeActivity.class, d.top().getClass());
	}
}
