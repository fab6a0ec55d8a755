/*
 * Shows a filing-period calendar one month at a time. query clears the last reply, draws the month
 * without periods, then asks the server for that month. When reply 8891 arrives, showDays redraws
 * the grid with colours and dots. The chosen day is kept as a date string in mSelDate so it
 * survives each redraw. Memos go through TBLMemo in the app database, keyed by user id and that
 * date.
 */
package net.sylaria.nxtax.tools;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import net.sylaria.center.struct.GetZqrlMonthItem;
import net.sylaria.center.struct.GetZqrlMonthResObj;
import net.sylaria.center.struct.TBLMemo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 征期日历: a month of DateWidgetDayCell. Days of the national (G), local (D) or both (H) filing
 * periods from reply 8891 are coloured, days with items are dotted, and a tapped day shows its items
 * and the user's memo, which can be saved or deleted.
 */
public class CalendarActivity extends BaseActivity {
	public static int isPresentMonth_FontColor = Color.rgb(0x3C, 0x3C, 0x3C);
	public static int unPresentMonth_FontColor = Color.rgb(0xBB, 0xBB, 0xBB);
	public static int Calendar_Red = Color.rgb(0xE5, 0x39, 0x35);
	public static int isToday_BgColor_G = Color.rgb(0xBB, 0xDE, 0xFB);
	public static int isToday_BgColor_D = Color.rgb(0xC8, 0xE6, 0xC9);
	public static int isToday_BgColor_H = Color.rgb(0xFF, 0xE0, 0xB2);
	public static int Calendar_DayBgColor = Color.WHITE;

	/** First day of the month shown. */
	private Calendar mMonth = Calendar.getInstance();
	/**
	 * The month's reply. It is null from each query until 8891 succeeds.
	 */
	private GetZqrlMonthResObj mZqrl = null;
	/** yyyy-MM-dd of the chosen day, as TBLMemo stores it. */
	private String mSelDate;
	/**
	 * The highlighted cell, reset on every redraw because the old cells are discarded.
	 */
	private DateWidgetDayCell mSelected = null;
	private LinearLayout llDays;
	private TextView tvMonth, tvZqsm, tvDay;
	private EditText etMemo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_calendar);
		showTitle("征期日历");
		showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		llDays = (LinearLayout) findViewById(R.id.ll_days);
		tvMonth = (TextView) findViewById(R.id.tv_month);
		tvZqsm = (TextView) findViewById(R.id.tv_zqsm);
		tvDay = (TextView) findViewById(R.id.tv_day);
		etMemo = (EditText) findViewById(R.id.et_memo);
		findViewById(R.id.btn_prev).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeMonth(-1);
			}
		});
		findViewById(R.id.btn_next).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				changeMonth(1);
			}
		});
		findViewById(R.id.btn_memo_save).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMemo(false);
			}
		});
		findViewById(R.id.btn_memo_del).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				saveMemo(true);
			}
		});
		// Every day of a period is coloured, not only its last day.
		DateWidgetDayCell.bISDuration = true;
		// Taken while mMonth still holds the current time, so today starts selected; only then
		// does mMonth move to the 1st.
		mSelDate = format("yyyy-MM-dd");
		mMonth.set(Calendar.DAY_OF_MONTH, 1);
		query();
	}

	private String format(String pattern) {
		return new SimpleDateFormat(pattern, Locale.CHINA).format(mMonth.getTime());
	}

	private void changeMonth(int delta) {
		// mMonth stays on day 1, so adding months never clamps to a shorter month's end. The new
		// month's 1st becomes the chosen day.
		mMonth.add(Calendar.MONTH, delta);
		mSelDate = format("yyyy-MM-dd");
		query();
	}

	private void query() {
		// Clearing first draws the new month without the old month's periods while the request is
		// out.
		mZqrl = null;
		tvMonth.setText(format("yyyy年MM月"));
		showDays();
		// A logged-out user sends an empty user id.
		center.bGetZqrlMonth(center.paramGetSWJGBM(), format("yyyyMM"),
				center.currentUser == null ? "" : center.currentUser.yhid);
		beginWaitting();
	}

	/** Days of the shown month within q..z (yyyy-MM-dd or yyyyMMdd). */
	private List<Integer> days(String q, String z) {
		List<Integer> list = new ArrayList<Integer>();
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
			Calendar c = Calendar.getInstance();
			// Dashes are removed so both date forms parse with one pattern.
			c.setTime(f.parse(q.replace("-", "")));
			Calendar end = Calendar.getInstance();
			end.setTime(f.parse(z.replace("-", "")));
			// The end day is included, and days outside mMonth's month are skipped. For example, a
			// period from the 28th of the month before to the 5th yields 1 to 5.
			for (; !c.after(end); c.add(Calendar.DAY_OF_MONTH, 1)) {
				if (c.get(Calendar.YEAR) == mMonth.get(Calendar.YEAR)
						&& c.get(Calendar.MONTH) == mMonth.get(Calendar.MONTH))
					list.add(c.get(Calendar.DAY_OF_MONTH));
			}
		} catch (Exception e) {
			// no period or an unreadable date: nothing coloured
		}
		return list;
	}

	/** Lays out six weeks from the Sunday on or before the 1st. */
	private void showDays() {
		llDays.removeAllViews();
		mSelected = null;
		int month = mMonth.get(Calendar.MONTH);
		// With no reply, both names refer to the same empty list, so nothing is coloured.
		List<Integer> listG = new ArrayList<Integer>(), listD = listG;
		if (mZqrl != null) {
			listG = days(mZqrl.gszqrqq, mZqrl.gszqrqz);
			listD = days(mZqrl.strZqrqQ, mZqrl.strZqrqZ);
			tvZqsm.setText("国税征期：" + mZqrl.gszqrqq + " 至 " + mZqrl.gszqrqz + "\n地税征期："
					+ mZqrl.strZqrqQ + " 至 " + mZqrl.strZqrqZ + "\n" + mZqrl.strBssxsm);
		} else {
			tvZqsm.setText("");
		}
		Calendar c = (Calendar) mMonth.clone();
		// DAY_OF_WEEK runs from 1 for Sunday to 7, so a 1st on Wednesday (4) steps back 3 days.
		// Six rows always suffice: a 31-day month starting on Saturday needs 6 + 31 = 37 cells of
		// the 42.
		c.add(Calendar.DAY_OF_MONTH, 1 - c.get(Calendar.DAY_OF_WEEK));
		int w = getResources().getDisplayMetrics().widthPixels / 7;
		DateWidgetDayCell.OnItemClick click = new DateWidgetDayCell.OnItemClick() {
			public void OnClick(DateWidgetDayCell cell) {
				showDay(cell);
			}
		};
		for (int r = 0; r < 6; r++) {
			LinearLayout row = new LinearLayout(this);
			for (int i = 0; i < 7; i++) {
				DateWidgetDayCell cell = new DateWidgetDayCell(this, w, w * 4 / 5);
				int d = c.get(Calendar.DAY_OF_MONTH);
				// The last flag marks the Sunday and Saturday columns.
				cell.setData(c.get(Calendar.YEAR), c.get(Calendar.MONTH), d, month, listG,
						listD, month + 1, i == 0 || i == 6);
				// Only days of the shown month get dots, clicks or selection; days spilling in
				// from the neighbouring months stay inert.
				if (c.get(Calendar.MONTH) == month) {
					ArrayList<GetZqrlMonthItem> items = new ArrayList<GetZqrlMonthItem>();
					if (mZqrl != null) {
						for (GetZqrlMonthItem item : mZqrl.arrayData) {
							if (item.isThisDay(d))
								items.add(item);
						}
					}
					if (items.size() > 0)
						cell.setDot(items);
					cell.setItemClick(click);
					// Reselects the remembered day on each redraw, which also refills the day text
					// and memo.
					if (cell.getDateString().equals(mSelDate))
						showDay(cell);
				}
				row.addView(cell);
				c.add(Calendar.DAY_OF_MONTH, 1);
			}
			llDays.addView(row);
		}
	}

	private void showDay(DateWidgetDayCell cell) {
		if (mSelected != null)
			mSelected.setSelected(false);
		mSelected = cell;
		cell.setSelected(true);
		mSelDate = cell.getDateString();
		String text = mSelDate;
		if (cell.getDot() == null) {
			text += "\n无办税事项";
		} else {
			// One line per item under the date, with items of type "2" labelled 自定义.
			for (GetZqrlMonthItem item : cell.getDot())
				text += "\n" + ("2".equals(item.strType) ? "[自定义] " : "") + item.strBssxsm;
		}
		tvDay.setText(text);
		TBLMemo memo = center.currentUser == null ? null
				: TBLMemo.getData(center.getdb(), center.currentUser.yhid, mSelDate);
		etMemo.setText(memo == null ? "" : memo.des);
	}

	/** Replaces (or deletes) the user's memo for the chosen day. */
	private void saveMemo(boolean delete) {
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			return;
		}
		String des = etMemo.getText().toString().trim();
		if (!delete && des.length() == 0) {
			Toast.showToast(this, "请输入备忘内容");
			return;
		}
		// Deleting first makes a save a replace, so this screen keeps at most one memo per user
		// and day. The delete path needs no text.
		TBLMemo.bDeleteDB(center.getdb(), center.currentUser.yhid, mSelDate);
		if (delete) {
			etMemo.setText("");
		} else {
			TBLMemo memo = new TBLMemo();
			memo.yhid = center.currentUser.yhid;
			memo.rq = mSelDate;
			memo.des = des;
			memo.bInsertDB(center.getdb());
		}
		Toast.showToast(this, delete ? "备忘已删除" : "备忘已保存");
		if (mSelected != null)
			mSelected.invalidate();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// The base class handles every reply first; this screen acts only on 8891.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 8891) { // GetZqrlMonth
			// Ends the wait begun in query, whether or not the request worked.
			stopWaitting();
			if (iRetCode == 0) {
				mZqrl = (GetZqrlMonthResObj) objRet;
				showDays();
			} else {
				Toast.showToast(this, "获取数据失败," + strRetMsg);
			}
		}
	}
}
