/*
 * Checks the director's mailbox. A logged-in user writes a letter, gets its business number and
 * reads it back, and an older letter's reply tab is read. The write form's checks run in a fixed
 * order, and the list loads older letters when pulled up.
 */
package net.sylaria.nxtax.jzxx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylaria.nxtax.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The director's mailbox: write a letter, its business number, the letter and its reply; the form's rules; paging. */
@RunWith(RobolectricTestRunner.class)
public class MailboxJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	@Test
	public void writeALetterAndReadItAndAReply() {
		d.home().login("13800000001", "123456").tap("分类").tap("局长信箱").tap("写信");
		d.tap("llnsrsbh").dialogItem(1);
		d.type("etbt", "建议增加停车位").type("etcontent", "城区办税服务厅门前停车困难。");
		d.type("etaddress", "东川市人民路58号").type("etemail", "zhangwei@example.com").tap("save");
		// The success text carries the number as digits after the prompt; the regex only has to
		// find it.
		Matcher m = Pattern.compile("您的业务编号是(\\d+)").matcher(d.screenText());
		assertTrue(d.describe(), m.find());
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertTrue(d.screenText().contains("建议增加停车位 | "));
		d.tap("建议增加停车位");
		for (String s : new String[] { "地税", "城区办税服务厅门前停车困难。", "张伟", "13800000001", "东川市人民路58号" })
			assertTrue(s, d.screenText().contains(s));
		// The older letter has a reply, shown on its reply tab with the reply text and time.
		d.back().tap("建议延长办税服务厅周末服务时间").tap("tab_reply");
		assertTrue(d.screenText().contains("征期最后一周的周六上午将开放城区办税服务厅"));
		assertTrue(d.screenText().contains("2026-12-01 09:00:00"));
	}

	@Test
	public void writingNeedsLoginAndEveryFieldAndTheListPagesOnPullUp() {
		d.home().tap("分类").tap("局长信箱").tap("写信");
		// Logged out, writing is refused with a toast before the form opens.
		assertEquals("必须先登录，才能写信", AppDriver.toast());
		d.back().login("13800000001", "123456").tap("分类").tap("局长信箱");
		assertFalse(d.screenText().contains("建议公布窗口业务分工"));
		// The older letter is only reached after loading the next page and scrolling the list to
		// its end.
		d.pull("interactive_listview", false).toEnd("interactive_listview");
		assertTrue(d.screenText().contains("建议公布窗口业务分工"));
		d.tap("写信").tap("save");
		// The form checks the title first, then the email, then the contact name.
		assertEquals("请输入标题", AppDriver.toast());
		d.type("etbt", "标题").type("etcontent", "内容").type("etaddress", "地址").tap("save");
		assertEquals("请输入Email地址", AppDriver.toast());
		// The name field is emptied explicitly, so once the email is given the name check is the
		// one that fails, and the form stays open.
		d.type("etname", "").type("etemail", "a@example.com").tap("save");
		assertEquals("请输入联系人姓名", AppDriver.toast());
		assertEquals(SaveJzxxActivity.class, d.top().getClass());
	}
}
