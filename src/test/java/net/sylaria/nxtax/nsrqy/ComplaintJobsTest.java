/*
 * Files complaints through the 举报投诉 form and checks the list and reply tabs, including the login
 * and field checks made before saving.
 */
package net.sylaria.nxtax.nsrqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.sylaria.nxtax.AppDriver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Complaints: file one (content and office required, title optional), see it and a replied one. */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	@Test
	public void fileAComplaintWithoutTitleAndSeeIt() {
		d.home().login("13800000001", "123456").tap("分类").tap("举报投诉").tap("投诉");
		d.type("etcontent", "文化街某超市收银时拒绝开具发票。").tap("llnsrsbh").dialogItem(2).tap("lltslx").dialogItem(2).tap("save");
		// The success dialog carries a numeric business number; the regex only asserts that one is
		// there, and d.describe() prints the screen when it is not.
		Matcher m = Pattern.compile("您的业务编号是(\\d+)").matcher(d.screenText());
		assertTrue(d.describe(), m.find());
		d.dialogButton(AlertDialog.BUTTON_POSITIVE);
		assertEquals(NsrqyListActivity.class, d.top().getClass());
		d.tap("待回复");
		// The 待回复 tab lists the new complaint with its content and the labels of the office and
		// kind chosen in the dialogs.
		for (String s : new String[] { "文化街某超市收银时拒绝开具发票。", "地税", "涉税案件举报", "张伟" })
			assertTrue(s, d.screenText().contains(s));
	}

	@Test
	public void complaintNeedsLoginContentAndOfficeAndShowsItsReply() {
		d.home().tap("分类").tap("举报投诉").tap("投诉");
		assertEquals("必须先登录，才能投诉", AppDriver.toast());
		d.back().login("13800000001", "123456").tap("分类").tap("举报投诉");
		d.tap("窗口人员服务态度问题").tap("tab_reply");
		assertTrue(d.screenText().contains("已对相关人员进行批评教育"));
		d.back().tap("投诉").tap("save");
		assertEquals("请输入内容", AppDriver.toast());
		d.type("etcontent", "内容").tap("save");
		assertEquals("请选择机构类型", AppDriver.toast());
		// Row 0 of the office dialog still counts as no choice: the same toast repeats and the
		// form stays open.
		d.tap("llnsrsbh").dialogItem(0).tap("save");
		assertEquals("请选择机构类型", AppDriver.toast());
		assertEquals(SaveNsrqyActivity.class, d.top().getClass());
	}
}
