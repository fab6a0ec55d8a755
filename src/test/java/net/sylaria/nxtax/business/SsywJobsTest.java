/*
 * Runs the tax business jobs as one logged-in user. Each job is chosen from a category list and
 * opens a server-defined form, an H5 page or a native screen, usually after a taxpayer is picked
 * from a dialog. Form rows are found by their title text, and the helpers fill, date and submit
 * them. Submitting always goes through a confirm dialog, and the tests read the toast or dialog
 * that follows.
 */
package net.sylaria.nxtax.business;

import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SearchView;

import java.io.File;

import net.sylaria.nxtax.AppDriver;
import net.sylaria.nxtax.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** Tax business (首页 → 税收业务): server-defined forms, H5 pages and native screens, by 周洁's taxpayers. */
@RunWith(RobolectricTestRunner.class)
public class SsywJobsTest {
	private final AppDriver d = new AppDriver();

	@After
	public void tearDown() {
		d.close();
	}

	/**
	 * Logs in, goes Home → 税收业务 → category → item, and returns the driver so the caller can go on
	 * with the taxpayer chooser that most items open.
	 */
	private AppDriver open(String category, String item) {
		return d.home().login("13800000121", "123456").tap("首页").tap("税收业务").tap(category).tap(item);
	}

	/** The input of the form row titled title. */
	private EditText field(String title) {
		// Finds the view showing the title, goes up to its parent row and takes that row's etValue
		// input; this works only where the title view is a direct child of the row.
		return (EditText) ((View) d.view(title).getParent()).findViewById(R.id.etValue);
	}

	private void date(String title, int y, int m, int day) {
		// m counts from 0 like Calendar, so it is passed on as m + 1: year 2026, m 11, day 20
		// shows in the form as month 12 of 2026, day 20.
		d.pickDate(title, y, m + 1, day);
	}

	private void submit() {
		// Every submit is confirmed in a dialog before the form is checked or sent.
		d.tap("提交").dialogButton(BUTTON_POSITIVE);
	}

	@Test
	public void serverFormIsFilledAndSubmitted() {
		open("税务登记类", "纳税人登记信息变更").dialogItem(0);
		assertTrue(d.shows("纳税人识别号 | 91640200MA0000003C | 纳税人名称 | 西岭市宏远建材有限公司 | 变更项目"));
		d.tap("变更项目").dialogItem(1);
		// Choosing the change item fills the note field from the server's form definition.
		assertEquals("需提供新经营场所的产权证明或租赁合同", field("办理说明").getText().toString());
		field("变更后内容").setText("西岭市建设路18号");
		date("变更日期", 2026, 11, 20);
		d.tap("所在区县").dialogItem(0).tap("所在街道").dialogItem(2).tap("所在区县").dialogItem(1);
		// Changing the district after a street was chosen clears the street, so the submit below
		// fails on it.
		assertEquals("", field("所在街道").getText().toString());
		submit();
		// Field errors come as toasts in the form "title:message".
		assertEquals("所在街道:请输入(或选择)合法值", AppDriver.toast());
		d.tap("所在街道");
		assertTrue(d.shows("[dialog] 选择所在街道 | 科技大道街道 | 望远镇 | 关闭"));
		d.dialogItem(1).tap("所属行业");
		((SearchView) d.view("svSearch")).setQuery("批发", false);
		// The industry picker filters its list by the search text; row 2 of the filtered result is
		// taken.
		d.settle(300).row("lvResult", 2);
		// 经营范围 is a multi-choice: items 0 and 3 are ticked and confirmed, and they show joined by
		// a comma.
		d.tap("经营范围").dialogItem(0).dialogItem(3).dialogButton(BUTTON_POSITIVE);
		field("注册资本（万元）").setText("500.50");
		field("联系电话").setText("13912345678");
		assertTrue(d.shows("变更日期 | 2026-12-20 | 所在区县 | 东川市开发区 | 所在街道 | 望远镇 | 注册资本（万元） | 500.50 | "
				+ "所属行业 | 五金产品批发 | 经营范围 | 日用百货销售,货物进出口 | "));
		submit();
		assertTrue(d.shows("纳税人登记信息变更已受理，受理编号："));
		d.dialogButton(BUTTON_POSITIVE);
		assertEquals(SsywItemListActivity.class, d.top().getClass());
	}

	@Test
	public void formChecksRequiredFieldsAndFormats() {
		open("涉税证明类", "个人所得税纳税记录开具"); // needs no taxpayer
		submit();
		assertEquals("姓名:请输入(或选择)合法值", AppDriver.toast());
		field("姓名").setText("周洁");
		// Seventeen characters pass the form but fail the format check on submit.
		field("身份证号码").setText("64020219880606123");
		d.tap("所属年度").dialogItem(2).tap("领取方式").dialogItem(1);
		submit();
		assertTrue(d.shows("表单提交失败,身份证号码格式不正确"));
		d.dialogButton(BUTTON_POSITIVE);
		field("身份证号码").setText("64020219880606123X5");
		// The field keeps at most 18 characters, so the extra one typed after the X is dropped.
		assertEquals("64020219880606123X", field("身份证号码").getText().toString());
		submit();
		assertTrue(d.shows("个人所得税纳税记录开具已受理"));
	}

	@Test
	public void photosAreAddedViewedZoomedRemovedAndRequired() {
		open("税务登记类", "停业登记").dialogItem(0);
		date("停业起始日期", 2027, 0, 1);
		date("停业终止日期", 2027, 2, 31);
		field("停业原因").setText("店面装修");
		submit();
		assertEquals("停业登记申请书:请选择图片", AppDriver.toast());
		// The driver hands this file back when the app asks for a camera photo.
		d.answerFile = new File("stubs/server/files/taxnet_gz/upload/notice1.png");
		d.tap("imageview").tap("拍照");
		GridView grid = (GridView) ((View) d.view("停业登记申请书").getParent().getParent()).findViewById(R.id.grid);
		assertEquals(2, grid.getCount()); // the photo and the add cell
		d.tap("imageview");
		ImageView photo = (ImageView) d.view("ivPhoto");
		// The viewer shows the decoded 320-pixel-wide photo, so an empty or unreadable file would
		// fail here.
		assertEquals(320, ((BitmapDrawable) photo.getDrawable()).getBitmap().getWidth()); // the camera's photo, not an empty file
		float before = scale(photo);
		d.pinch("ivPhoto", 3);
		// A pinch of factor 3 triples the horizontal scale, allowing 0.01 of float error.
		assertEquals(3 * before, scale(photo), 0.01);
		d.tap("移除").dialogButton(BUTTON_POSITIVE);
		assertEquals(1, grid.getCount());
		// The album choice adds a photo back, and the grid cell is opened again before the
		// recreate below.
		d.tap("imageview").tap("btnAlbum").tap("imageview");
		// the system brings the photo back after the app's process was ended: no grid to show from
		PhotoDisplayActivity.mAdapter = null;
		d.stack.get(d.stack.size() - 1).recreate();
		d.settle();
		// With no adapter to show from, the viewer toasts and closes, leaving the form on top,
		// where the re-added photo still lets the submit succeed.
		assertEquals("尚未选择图片", AppDriver.toast());
		assertEquals(SsywZdybdActivity.class, d.top().getClass());
		submit();
		assertTrue(d.shows("停业登记已受理，受理编号："));
	}

	/**
	 * Reads element 0 of the image matrix, the horizontal scale factor (Matrix.MSCALE_X).
	 */
	private static float scale(ImageView v) {
		float[] m = new float[9];
		v.getImageMatrix().getValues(m);
		return m[0];
	}

	@Test
	public void h5PageIsOpenedWithTaxpayerAndUser() {
		// Taxpayer item 2 makes the job show a notice dialog that must be confirmed before the H5
		// screen opens.
		open("申报纳税类", "附加税费申报").dialogItem(2);
		assertTrue(d.shows("[dialog] 涉税业务办理 | 附加税费随增值税一并申报，请先完成本期增值税申报"));
		d.dialogButton(BUTTON_POSITIVE);
		assertEquals(WebH5Activity.class, d.top().getClass());
		assertTrue(d.shows("附加税费申报"));
		WebView page = web(d.top().getWindow().getDecorView());
		ShadowWebView engine = Shadows.shadowOf(page);
		// The driver logs each URL a WebView loads as a "[web] " entry; the page is expected under
		// the server's h5 path with a tm query parameter.
		assertTrue(d.heard.toString(), d.heard.stream().anyMatch(h -> h.startsWith("[web] " + AppDriver.server().baseUrl() + "/taxnet_gz/h5/ywbl.html?tm=")));
		// once the page has loaded, the taxpayer goes as its binding (group 123), with the user (121) and the business code
		assertEquals("javascript:initPage('123','西岭市顺达物流有限公司','121','0202');", engine.getLastLoadedUrl());
		assertEquals(View.VISIBLE, page.getVisibility());
		d.tap("back");
		assertEquals(SsywItemListActivity.class, d.top().getClass());
	}

	/**
	 * Depth-first search of the view tree for the first WebView; returns null when there is none.
	 */
	private static WebView web(View v) {
		if (v instanceof WebView) return (WebView) v;
		for (int k = 0; v instanceof ViewGroup && k < ((ViewGroup) v).getChildCount(); k++) {
			WebView w = web(((ViewGroup) v).getChildAt(k));
			if (w != null) return w;
		}
		return null;
	}

	@Test
	public void nativeScreenNamedByServerFilesReturn() {
		open("申报纳税类", "小规模纳税人增值税申报").dialogItem(2); // 顺达物流: not small-scale
		// The job refuses this taxpayer in a dialog, and the item is then chosen again with
		// taxpayer 1.
		assertTrue(d.shows("小规模纳税人增值税申报不能办理：本业务仅限增值税小规模纳税人办理"));
		d.dialogButton(BUTTON_POSITIVE).tap("小规模纳税人增值税申报").dialogItem(1);
		assertEquals(XgmqysbActivity.class, d.top().getClass());
		d.dialogItem(1); // the screen asks for the taxpayer again: 青禾农业, 26800 sold
		assertTrue(d.shows("1 | (一)应征增值税不含税销售额 | 26800 | 0 | "));
		// 804 is 3 percent of the 26800 sold in row 1.
		assertTrue(d.shows("12 | 其中：本期应纳税额 | 804 | 0 | "));
		View row13 = (View) d.view("其中：本期应纳税额减征额").getParent().getParent();
		// etinput1 is the first input column of row 13.
		EditText reduce = (EditText) row13.findViewById(R.id.etinput1);
		// Focusing the reduction field raises a caution dialog that must be confirmed before
		// typing.
		reduce.requestFocus();
		assertTrue(d.shows("请您慎重填写"));
		d.dialogButton(BUTTON_POSITIVE);
		reduce.setText("100");
		d.tap("提交");
		// After the submit, row 19 shows 100, the same figure that was typed as the row 13
		// reduction.
		assertTrue(d.shows("19 | 本期应补（退）税额 | 100 | 0 | "));
		assertTrue(d.shows("[dialog] 小规模纳税人增值税申报 | 申报成功！"));
	}
}
