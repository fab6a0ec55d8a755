/*
 * Shows one appointment request and the reply to it as two pages of a ViewPager, linked to a
 * two-button tab bar that has a sliding highlight. The caller puts the item into the static
 * mCurrentItem. onCreate asks the server for the reply using the item's yybh and shows a waiting
 * state. getDataFromServerFinished handles code 8917 by building both pages through initData,
 * setting the adapter and selecting the first tab. Swiping a page checks the matching tab, and
 * checking a tab slides the highlight and turns the pager. If mCurrentItem has no yybh, only a
 * toast is shown and the pager stays empty.
 */
package net.sylaria.nxtax.yyfw;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetYyfwReplyResObj;
import net.sylaria.center.struct.GetYyhfqkListItem;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 预约服务申请回复情况
 * 
 */
public class AppointmentActivity extends BaseActivity{
	private ViewPager appointment_viewpager;
	/**
	 * Created up front with an empty view list, which initData fills once the server answers.
	 */
	private CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
	/**
	 * Width in pixels of one tab, used both as the highlight's width and as the slide distance to
	 * the second tab.
	 */
	private int selectedWindowWidth = 0;
	// 预约申请回复情况选项卡
	private RadioGroup tabLayout;
	// 选中的区域
	private View selectedWindow;
	/**
	 * The tab for the application page, which is page 0.
	 */
	private RadioButton tab_apply;
	/**
	 * The tab for the reply page, which is page 1.
	 */
	private RadioButton tab_reply;

	// 远传的当前一项
	public static GetYyhfqkListItem mCurrentItem = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_appointment);
		showTitle("预约服务");

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		tabLayout = (RadioGroup) findViewById(R.id.tabLayout);
		appointment_viewpager = (ViewPager) findViewById(R.id.appointment_viewpager);
		selectedWindow = findViewById(R.id.selectedWindow);
		tab_apply = (RadioButton) findViewById(R.id.tab_apply);
		tab_reply = (RadioButton) findViewById(R.id.tab_reply);

		// 设置tabButton的切换侦听事件
		appointment_viewpager.setOnPageChangeListener(pagerChangeListener);
		// 设置tabButton的改变侦听事件
		tabLayout.setOnCheckedChangeListener(tabGroupListener);

		// 获取屏幕管理类对象
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// 获取屏幕的宽度
		int screenWidth = wm.getDefaultDisplay().getWidth() - tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
		// 选中窗口宽度，为屏幕的宽度除以选项数
		selectedWindowWidth = screenWidth / tabLayout.getChildCount();

		// Makes the highlight exactly one tab wide. For example, a 1080 px screen minus 20 + 20
		// padding, split over two children, gives 520 px.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(selectedWindowWidth,RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectedWindow.setLayoutParams(params);

		// A null item, a null yybh or an empty yybh all skip the request.
		if (mCurrentItem != null && mCurrentItem.yybh != null&& mCurrentItem.yybh.length() != 0) {

			// beginWaitting is paired with stopWaitting in the 8917 branch of
			// getDataFromServerFinished.
			center.bGetYyfwReply(mCurrentItem.yybh);

			beginWaitting();
		} else {
			Toast.showToast(this, "请选择一项预约申请");

		}

	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// The base class runs first, and other transaction codes are left to it.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// 8917：预约服务回复查询
		if (iTransCode == 8917) {
			stopWaitting();
			// A return code of 0 means success, but a null result object is still reported as a
			// failed query.
			if (iRetCode == 0) {
				GetYyfwReplyResObj netRes = (GetYyfwReplyResObj) objRet;

				if (netRes == null) {
					Toast.showToast(this, "预约详情查询失败");
				} else {
					initData(netRes);
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

	private void initData(GetYyfwReplyResObj netRes) {
		// Converts the server object once, and both pages read from that single converted object.
		ReservationObjcet uiobj = netRes.toUIdata();
		// Clearing first keeps a repeated response from stacking extra pages behind the first two.
		pagerAdapter.getViewList().clear();
		// 生成“申请”的页面
		pagerAdapter.getViewList().add(generatePrescriptionView(uiobj,0));
		// 生成“回复”的页面
		pagerAdapter.getViewList().add(generatePrescriptionView(uiobj,1));

		// The adapter is set only after both views exist, because the pager reads getCount and
		// builds pages at that point.
		appointment_viewpager.setAdapter(pagerAdapter);
		// Checking the tab fires tabGroupListener, which slides the highlight back to 0 and shows
		// page 0.
		setTabChecked(0);
	}

	/**
	 * 生成申请或回复页面
	 * 
	 * @param appointmentObject
	 * @param count
	 *            0为申请页面，其他为回复页面
	 * @return
	 */
	private View generatePrescriptionView(ReservationObjcet appointmentObject,int count) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = null;
		// 0 builds the application page, and any other value builds the reply page.
		if (count == 0) {
			v = inflater.inflate(R.layout.interactive_appointmentcontent, null);

			TextView appointmentcontent_suboffice = (TextView) v.findViewById(R.id.appointmentcontent_suboffice);
			TextView appointmentcontent_taxitem = (TextView) v.findViewById(R.id.appointmentcontent_taxitem);
			EditText etYybt = (EditText) v.findViewById(R.id.etYybt);
			EditText appointmentcontent_item = (EditText) v.findViewById(R.id.appointmentcontent_item);
			TextView appointmentcontent_date = (TextView) v.findViewById(R.id.appointmentcontent_date);
			EditText appointmentcontent_applypersion = (EditText) v.findViewById(R.id.appointmentcontent_applypersion);
			TextView appointmentcontent_applydate = (TextView) v.findViewById(R.id.appointmentcontent_applydate);
			EditText appointmentcontent_applyphone = (EditText) v.findViewById(R.id.appointmentcontent_applyphone);
			TextView appointmentcontent_identifyNumber = (TextView) v.findViewById(R.id.appointmentcontent_identifyNumber);
			TextView tvjglx = (TextView) v.findViewById(R.id.tvjglx);

			appointmentcontent_suboffice.setText(appointmentObject.getFjmc());
			appointmentcontent_taxitem.setText(appointmentObject.getSssxmc());
			etYybt.setText(appointmentObject.getYybt());
			appointmentcontent_item.setText(appointmentObject.getYysxnr());
			appointmentcontent_date.setText(appointmentObject.getYysj());
			appointmentcontent_applypersion.setText(appointmentObject.getSqr());
			appointmentcontent_applydate.setText(appointmentObject.getSqrq());
			appointmentcontent_applyphone.setText(appointmentObject.getSqrdh());
			appointmentcontent_identifyNumber.setText(appointmentObject.getNsrmc());

			// Turning off focus makes these EditTexts read-only displays.
			appointmentcontent_item.setFocusable(false);
			appointmentcontent_applypersion.setFocusable(false);
			appointmentcontent_applydate.setFocusable(false);
			appointmentcontent_applyphone.setFocusable(false);

			// "1" shows 国税, and any other value shows 地税.
			if (appointmentObject.getGdbz().equals("1")) {
				tvjglx.setText("国税");
			} else
				tvjglx.setText("地税");
		} else {
			// Reply page: shows the reply opinion, appointed time and place, replier and reply
			// date and phone, plus the taxpayer name.
			v = inflater.inflate(R.layout.interactive_appointmentreply, null);

			TextView appointmentreply_suboffice = (TextView) v.findViewById(R.id.appointmentreply_suboffice);
			TextView appointmentreply_taxitem = (TextView) v.findViewById(R.id.appointmentreply_taxitem);
			EditText appointmentreply_item = (EditText) v.findViewById(R.id.appointmentreply_item);
			TextView appointmentreply_time = (TextView) v.findViewById(R.id.appointmentreply_time);
			TextView tvYddz = (TextView) v.findViewById(R.id.tvYddz);
			EditText appointmentreply_replypersion = (EditText) v.findViewById(R.id.appointmentreply_replypersion);
			EditText appointmentreply_replydate = (EditText) v.findViewById(R.id.appointmentreply_replydate);
			EditText appointmentreply_replyphone = (EditText) v.findViewById(R.id.appointmentreply_replyphone);
			EditText appointmentreply_identifyNumber = (EditText) v.findViewById(R.id.appointmentreply_identifyNumber);
			TextView tvjglxreply = (TextView) v.findViewById(R.id.tvjglxreply);

			appointmentreply_suboffice.setText(appointmentObject.getFjmc());
			appointmentreply_taxitem.setText(appointmentObject.getSssxmc());
			appointmentreply_item.setText(appointmentObject.getHfyj());
			appointmentreply_time.setText(appointmentObject.getYdsj());
			tvYddz.setText(appointmentObject.getYddz());
			appointmentreply_replypersion.setText(appointmentObject.getHfr());
			appointmentreply_replydate.setText(appointmentObject.getHfrq());
			appointmentreply_replyphone.setText(appointmentObject.getHfrdh());
			appointmentreply_identifyNumber.setText(appointmentObject.getNsrmc());

			appointmentreply_item.setFocusable(false);
			appointmentreply_replypersion.setFocusable(false);
			appointmentreply_replydate.setFocusable(false);
			appointmentreply_replyphone.setFocusable(false);
			// Blocks editing on all the reply fields, including the taxpayer name, which the
			// application page leaves as a TextView.
			appointmentreply_identifyNumber.setFocusable(false);
			tvjglxreply.setFocusable(false);

			if (appointmentObject.getGdbz().equals("1")) {
				tvjglxreply.setText("国税");
			} else {
				tvjglxreply.setText("地税");
			}

		}
		return v;

	}

	/**
	 * 选项卡切换时间监听侦听器
	 */
	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageSelected(int position) {
			// setChecked fires tabGroupListener, which slides the highlight and sets the pager to
			// this same page. Unknown positions fall back to the application tab.
			switch (position) {
			case 0:
				tab_apply.setChecked(true);
				break;
			case 1:
				tab_reply.setChecked(true);
				break;
			default:
				tab_apply.setChecked(true);
				break;
			}
		}

	};

	/**
	 * 选项卡改变时间监听侦听器
	 */
	private RadioGroup.OnCheckedChangeListener tabGroupListener = new RadioGroup.OnCheckedChangeListener() {
		// 选择的项的左边坐标，用于动画变化
		private int startX = 0;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// The offset of tab n equals n times the tab width.
			int radioBtnWidth = selectedWindowWidth;
			switch (checkedId) {
			case R.id.tab_apply:
				// 申请情况区域移动到当前地方
				move(selectedWindow, startX, 0, 0, 0);
				startX = 0;
				appointment_viewpager.setCurrentItem(0);
				break;
			case R.id.tab_reply:
				// 左边坐标，用于动画
				move(selectedWindow, startX, 1 * radioBtnWidth, 0, 0);
				// Remembers the end point so the next slide starts there. The view's layout
				// position stays at 0, and only the animation's fill-after keeps it shifted.
				startX = 1 * radioBtnWidth;
				appointment_viewpager.setCurrentItem(1);
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 设置选中某一项
	 * 
	 * @param type
	 */
	private void setTabChecked(int type) {

		// Values other than 0 and 1 check nothing.
		switch (type) {
		case 0:
			tabLayout.check(R.id.tab_apply);
			break;
		case 1:
			tabLayout.check(R.id.tab_reply);
			break;
		default:
			break;
		}
	}

	/**
	 * 동화효과를 만듬，startX：시작점 좌표，endX：마지막점 좌표，startY：시작점 y좌표，endY：마지막점 y좌표
	 * 
	 * @param v
	 *            동화효과대상
	 * @param startX
	 *            시작x좌표
	 * @param endX
	 *            마지막x좌표
	 * @param startY
	 *            시작y좌표
	 * @param endY
	 *            마지막y좌표
	 */
	private void move(View v, int startX, int endX, int startY, int endY) {
		// The coordinates are absolute pixel offsets from the view's laid-out position.
		TranslateAnimation anim = new TranslateAnimation(startX, endX, startY,
				endY);
		anim.setDuration(200);
		// Keeps the highlight at its end offset after the 200 ms slide; without this it would jump
		// back to the left tab.
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	/**
	 * 自定义 PagerAdapter
	 * 
	 */
	public class CommonPagerAdapter extends PagerAdapter {

		private List<View> views = new ArrayList<View>();

		/**
		 * Returns the live list, so callers add or clear pages directly, then call setAdapter to
		 * apply the change.
		 */
		public List<View> getViewList() {
			return views;
		}

		public int getCount() {
			return (views != null) ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Marks every page as changed whenever the data set is refreshed, so the pager
			// rebuilds its pages instead of keeping stale views.
			return POSITION_NONE;
		}

		// 销毁View
		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);

		}

		/**
		 * Adds the prebuilt view for this position to the pager and returns that view as the
		 * page's key.
		 */
		@Override
		public Object instantiateItem(View container, int position) {

			((ViewPager) container).addView(views.get(position));

			return views.get(position);

		}

		@Override
		public void restoreState(Parcelable arg0, ClassLoader arg1) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}
	}
}
