/*
 * Builds the 分类 tab as a grid of service entries, four per row, each opening its screen when
 * tapped. NAMES and TARGETS share one index, which addGrid stores as each entry's tag, so a tap
 * maps back to its screen. A few entries add extras or a static setting before starting their
 * screen. addGrid is reused by HomeTabViewMe, and the push entry's badge is published through a
 * static field for HomeActivity.
 */
package net.sylaria.nxtax.home;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.sylaria.nxtax.BaseTabView;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.addressbook.AddressbookByPerson;
import net.sylaria.nxtax.bszn.BsznActivity;
import net.sylaria.nxtax.jzxx.JzxxListActivity;
import net.sylaria.nxtax.map.MapListActivity;
import net.sylaria.nxtax.notice.GwtxActivity;
import net.sylaria.nxtax.notice.NoticeActivity;
import net.sylaria.nxtax.notice.PushMessageActivity;
import net.sylaria.nxtax.notice.ZcfgListActivity;
import net.sylaria.nxtax.nsrqy.NsrqyListActivity;
import net.sylaria.nxtax.qa.QAndAActivity;
import net.sylaria.nxtax.report.AllInvoiceQueryActivity;
import net.sylaria.nxtax.report.InvoiceQuery2Activity;
import net.sylaria.nxtax.report.InvoiceQueryActivity;
import net.sylaria.nxtax.report.ReportActivity;
import net.sylaria.nxtax.school.SchoolActivity;
import net.sylaria.nxtax.tools.CalendarActivity;
import net.sylaria.nxtax.tools.PersonalTaxActivity;
import net.sylaria.nxtax.tools.ZrrGrsdsQueryActivity;
import net.sylaria.nxtax.wenda.WendaListActivity;
import net.sylaria.nxtax.yhssb.YhssbMainActivity;
import net.sylaria.nxtax.yyfw.AppointmentListActivity;
import net.sylaria.nxtax.yyjh.YyjhFwdtListActivity;

/**
 * 分类: a grid of entries to the app's services. Each entry only starts its screen; the screens keep
 * their own login and binding checks.
 */
public class HomeTabViewFenlei extends BaseTabView {
	/**
	 * Unread push count on the 推送消息 entry; HomeActivity sets its text and shows or hides it.
	 */
	public static Badge bv_message;

	/**
	 * Must match TARGETS in length and order: a name's index is its screen's index.
	 */
	private static final String[] NAMES = { "推送消息", "通知公告", "注税管理", "政策法规", "办税指南",
			"办税地图", "纳税咨询", "在线答题", "征期日历", "纳税人学堂", "预约服务", "预约叫号", "局长信箱",
			"举报投诉", "发票查询", "地税发票查询", "国税发票查询", "财务报表报送", "印花税申报", "个税计算器",
			"个税查询", "公文提醒", "通讯录" };
	private static final Class<?>[] TARGETS = { PushMessageActivity.class,
			NoticeActivity.class, NoticeActivity.class, ZcfgListActivity.class,
			BsznActivity.class, MapListActivity.class, QAndAActivity.class,
			WendaListActivity.class, CalendarActivity.class, SchoolActivity.class,
			AppointmentListActivity.class, YyjhFwdtListActivity.class,
			JzxxListActivity.class, NsrqyListActivity.class,
			AllInvoiceQueryActivity.class, InvoiceQueryActivity.class,
			InvoiceQuery2Activity.class, ReportActivity.class,
			YhssbMainActivity.class, PersonalTaxActivity.class,
			ZrrGrsdsQueryActivity.class, GwtxActivity.class,
			AddressbookByPerson.class };

	public HomeTabViewFenlei(HomeActivity activity, int resid) {
		super(activity, resid);
	}

	public static View getView(HomeActivity activity) {
		return new HomeTabViewFenlei(activity, R.layout.home_tab_fragment_fenlei).init();
	}

	@Override
	protected void initPri(View view) {
		View[] items = addGrid(activity, (LinearLayout) view.findViewById(R.id.ll_grid),
				NAMES, R.drawable.ic_tab_fenlei_entry, new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The index set as the tag by addGrid.
						int i = (Integer) v.getTag();
						// Entries 1 and 2 open the same NoticeActivity and differ only in the
						// param they pass.
						if (i == 1 || i == 2) {
							// NoticeActivity reads "param": 2 通知公告, 4 注税管理
							gotoActivity(NoticeActivity.class, i == 1 ? "2" : "4");
						} else if (TARGETS[i] == QAndAActivity.class) {
							gotoActivity(QAndAActivity.class, "pageType", "0");
						} else {
							// Set as a static before the screen starts, since it is not carried in
							// the intent.
							if (TARGETS[i] == AddressbookByPerson.class) {
								// 1 国税管辖, as ConsultActivity defaults to
								AddressbookByPerson.strGdbz = "1";
							}
							gotoActivity(TARGETS[i]);
						}
					}
				});
		// items[0] is the 推送消息 entry. Each rebuild of the tab points bv_message at the new entry's
		// badge.
		bv_message = (Badge) items[0].findViewById(R.id.bv_badge);
	}

	/**
	 * Fills parent with rows of four home_tab_item entries (icon and label), each tagged with its
	 * index and clicked through l. Returns the entries in order.
	 */
	static View[] addGrid(Context context, LinearLayout parent, String[] names, int icon,
			View.OnClickListener l) {
		View[] items = new View[names.length];
		LinearLayout row = null;
		// Keeps going past the last name until the row is full. For example, 23 names give i from
		// 0 to 23: six rows, with one blank filler in the last.
		for (int i = 0; i < names.length || i % 4 != 0; i++) {
			if (i % 4 == 0) {
				row = new LinearLayout(context);
				parent.addView(row);
			}
			// Fillers stay plain Views with no tag or listener, so they take up space but do
			// nothing.
			View item = new View(context);
			if (i < names.length) {
				item = LayoutInflater.from(context).inflate(R.layout.home_tab_item, null);
				((ImageView) item.findViewById(R.id.iv_icon)).setImageResource(icon);
				((TextView) item.findViewById(R.id.tv_name)).setText(names[i]);
				item.setTag(i);
				item.setOnClickListener(l);
				// Only real entries are stored, so items has exactly names.length slots.
				items[i] = item;
			}
			// Width 0 with weight 1 shares each row equally among its four slots.
			row.addView(item, new LinearLayout.LayoutParams(0,
					LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		}
		return items;
	}

	/**
	 * Count badge laid out over an entry's corner; hidden until show().
	 */
	public static class Badge extends TextView {
		public Badge(Context context, AttributeSet attrs) {
			super(context, attrs);
		}

		public void show() {
			setVisibility(VISIBLE);
		}

		/**
		 * Hides at once, and GONE frees the space.
		 */
		public void hide(boolean animate) {
			setVisibility(GONE);
		}
	}
}
