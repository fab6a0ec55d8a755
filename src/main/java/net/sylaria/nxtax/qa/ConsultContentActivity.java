/*
 * Shows one consultation as two swipeable pages, the question and its reply, fetched using the
 * zxbh and pageType extras. onCreate reads the extras, connects the tab group and ViewPager to
 * each other, and sizes the sliding white block to one tab's width. beginQuery then asks center
 * for the detail: the personal variant when pageType is "1", the public one otherwise.
 * getDataFromServerFinished turns the reply for code 8892 or 8895 into two QandAObject entries,
 * and initDate builds one read-only view from each and installs them in CommonPagerAdapter.
 * Checking a tab moves the block and the pager, and changing the page checks the matching tab,
 * which keeps the two in step.
 */
package net.sylaria.nxtax.qa;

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
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetNszxQuessDetailResObj;
import net.sylaria.center.struct.GetNszxgkxxDetailResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 咨询详情和回复详情
 */
public class ConsultContentActivity extends BaseActivity {

	private RadioGroup tabLayout;// tab radio组
	private View selectedWindow;// tab上面白色块
	/**
	 * In pixels; it is also the x offset the block slides to under the reply tab.
	 */
	private int selectedWindowWidth = 0;// 每个tab的白色块的移动距离

	private ViewPager consultcontent_viewpager;// 咨询 回复的整个viewPager
	private RadioButton tab_apply;// 咨询标签
	private RadioButton tab_reply;// 回复标签

	/**
	 * Created once and reused; initDate refills its view list and sets it on the pager each time
	 * data arrives.
	 */
	private CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();

	private String mZxbh;// 咨询编号
	private String mPageType;// 页面类型，"1"为我的咨询

	/**
	 * After a successful reply it holds exactly two entries: index 0 feeds the question page and
	 * index 1 the reply page.
	 */
	private List<QandAObject> list = new ArrayList<QandAObject>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_consultcontent);

		showTitle("纳税咨询");
		// UI
		tabLayout = (RadioGroup) findViewById(R.id.consultcontent_tabLayout);
		consultcontent_viewpager = (ViewPager) findViewById(R.id.consultcontent_viewpager);
		selectedWindow = findViewById(R.id.consultcontent_selectedWindow);
		tab_apply = (RadioButton) findViewById(R.id.consultcontent_tab_apply);
		tab_reply = (RadioButton) findViewById(R.id.consultcontent_tab_reply);

		// 初始化传入的数据。
		initSendData();

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		consultcontent_viewpager.setOnPageChangeListener(pagerChangeListener);
		tabLayout.setOnCheckedChangeListener(tabGroupListener);

		// 计算每个标签页宽度
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// The available width is the screen width minus the group's horizontal padding, split
		// evenly across its children. For example, a 720-pixel screen with 20 pixels of padding on
		// each side and two tabs gives 340 pixels per tab.
		int screenWidth = wm.getDefaultDisplay().getWidth()
				- tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
		selectedWindowWidth = screenWidth / tabLayout.getChildCount();
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				selectedWindowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectedWindow.setLayoutParams(layoutParams);

		beginQuery();
	}

	private void beginQuery() {
		// pageType must be exactly one character; otherwise a toast is shown and no request goes
		// out, so the pager stays empty.
		if (mPageType == null || mPageType.length() != 1) {
			Toast.showToast(this, "参数错误，请退出重试");
			return;
		}
		// The wait started here is ended by getDataFromServerFinished for code 8892 or 8895.
		beginWaitting();
		if (isMyQAndA()) {
			center.bGetNszxQuessDetail(mZxbh);
		} else {
			center.bGetNszxgkxxDetail(mZxbh);
		}
	}

	private boolean isMyQAndA() {
		return "1".equals(mPageType);
	}

	/**
	 * 初始化传入的数据。
	 */
	private void initSendData() {
		mZxbh = getIntent().getStringExtra("zxbh");
		mPageType = getIntent().getStringExtra("pageType");
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		// Both branches fill the list the same way from their own response type. The same response
		// is converted twice so that each page gets its own object.
		if (iTransCode == 8895) {
			stopWaitting();
			if (iRetCode == 0) {
				GetNszxgkxxDetailResObj res = (GetNszxgkxxDetailResObj) objRet;
				// Cleared first so that a repeated reply replaces the two entries instead of
				// adding more.
				list.clear();
				list.add(QandAObject.initFromNetObj(res));
				list.add(QandAObject.initFromNetObj(res));
				initDate();

			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		} else if (iTransCode == 8892) {
			stopWaitting();
			if (iRetCode == 0) {
				GetNszxQuessDetailResObj res = (GetNszxQuessDetailResObj) objRet;
				list.clear();
				list.add(QandAObject.initFromNetObj(res));
				list.add(QandAObject.initFromNetObj(res));
				initDate();
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

	/**
	 * 初始化主数据
	 */
	private void initDate() {
		// Reads list indexes 0 and 1, which holds because this is called only right after both
		// entries are added.
		pagerAdapter.getViewList().clear();
		pagerAdapter.getViewList().add(generatePrescriptionView(list.get(0), 0));
		pagerAdapter.getViewList().add(generatePrescriptionView(list.get(1), 1));

		// Setting the adapter again makes the pager drop its old pages; checking tab 0 then moves
		// the block back and shows the question page.
		consultcontent_viewpager.setAdapter(pagerAdapter);
		setTabChecked(0);
	}

	/**
	 * When i is 0 this builds the read-only question form from the consultation layout; any other
	 * index builds the reply page from the reply fields.
	 */
	private View generatePrescriptionView(QandAObject object, int i) {
		LayoutInflater inflater = LayoutInflater.from(this);
		View v;
		if (i == 0) {
			v = inflater.inflate(R.layout.interaction_consult, null);
			EditText consult_title = (EditText) v
					.findViewById(R.id.consult_title);
			EditText consult_content = (EditText) v
					.findViewById(R.id.consult_content);
			EditText consult_persion = (EditText) v
					.findViewById(R.id.consult_persion);
			EditText consult_phone = (EditText) v
					.findViewById(R.id.consult_phone);
			TextView consult_date = (TextView) v
					.findViewById(R.id.consult_date);

			RadioButton radio_public = (RadioButton) v
					.findViewById(R.id.radio_public);
			RadioButton radio_private = (RadioButton) v
					.findViewById(R.id.radio_private);
			RadioButton radio_guo = (RadioButton) v
					.findViewById(R.id.radio_guo);
			RadioButton radio_di = (RadioButton) v.findViewById(R.id.radio_di);

			RadioGroup radioGroup = (RadioGroup) v.findViewById(R.id.radioGroup);

			RelativeLayout rlZxrq = (RelativeLayout) v
					.findViewById(R.id.rlZxrq);
			RelativeLayout rl_nsrsbh = (RelativeLayout) v
					.findViewById(R.id.rl_nsrsbh);
			// All four radios are disabled so the stored choices cannot be changed, and the
			// identify row is removed. For public consultations (pageType other than "1") the
			// radio group is hidden as well.
			radio_guo.setEnabled(false);
			radio_di.setEnabled(false);
			radio_public.setEnabled(false);
			radio_private.setEnabled(false);
			rl_nsrsbh.setVisibility(View.GONE);
			if (!isMyQAndA()) {
				radioGroup.setVisibility(View.GONE);
			}

			rlZxrq.setBackgroundResource(R.drawable.item_bottom);

			consult_title.setText(object.getZxbt());
			consult_content.setText(object.getZxnr());
			consult_persion.setText(object.getZxr());
			consult_phone.setText(object.getZxdh());
			consult_date.setText(object.getZxrq());
			if (object.isSfgk()) {
				radio_public.setChecked(true);
				radio_private.setChecked(false);
			} else {
				radio_private.setChecked(true);
				radio_public.setChecked(false);
			}
			// Any gdbz other than "1" checks the 地税 option.
			if (object.getGdbz().equals("1")) {
				radio_guo.setChecked(true);
				radio_di.setChecked(false);
			} else {
				radio_guo.setChecked(false);
				radio_di.setChecked(true);
			}

			// Making the edit fields unfocusable keeps their text visible but prevents editing.
			consult_title.setFocusable(false);
			consult_content.setFocusable(false);
			consult_persion.setFocusable(false);
			consult_phone.setFocusable(false);
			// 设置单选框不能点击
			radio_public.setEnabled(false);
			radio_private.setEnabled(false);

		} else {
			v = inflater.inflate(R.layout.interaction_consultreply, null);
			TextView consultreply_title = (TextView) v
					.findViewById(R.id.consultreply_title);
			TextView consultreply_content = (TextView) v
					.findViewById(R.id.consultreply_content);
			TextView consultreply_persion = (TextView) v
					.findViewById(R.id.consultreply_persion);
			TextView consultreply_date = (TextView) v
					.findViewById(R.id.consultreply_date);
			TextView consultreply_type = (TextView) v
					.findViewById(R.id.consultreply_type);

			LinearLayout llZxlb = (LinearLayout) v.findViewById(R.id.llZxlb);
			// The llZxlb row is hidden; the other reply fields are filled from the hf* getters and
			// zxlb.
			llZxlb.setVisibility(View.GONE);

			consultreply_title.setText(object.getZxbt());
			consultreply_content.setText(object.getHfnr());
			consultreply_persion.setText(object.getHfr());
			consultreply_date.setText(object.getHfrq());
			consultreply_type.setText(object.getZxlb());
		}
		return v;
	}

	private void setTabChecked(int type) {
		switch (type) {
		case 0:
			tabLayout.check(R.id.consultcontent_tab_apply);
			break;
		case 1:
			tabLayout.check(R.id.consultcontent_tab_reply);
			break;
		default:
			break;
		}
	}

	/**
	 * tab选择事件
	 */
	private RadioGroup.OnCheckedChangeListener tabGroupListener = new RadioGroup.OnCheckedChangeListener() {
		// Holds the block's current x offset, 0 under the question tab and selectedWindowWidth
		// under the reply tab. Each animation starts from it, so the block slides from where it
		// last stopped.
		private int startX;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			int endX = selectedWindowWidth;
			switch (checkedId) {
			case R.id.consultcontent_tab_apply:
				move(selectedWindow, startX, 0, 0, 0);
				startX = 0;
				// Also reached when a swipe checks the tab; in that case setCurrentItem targets
				// the page already shown.
				consultcontent_viewpager.setCurrentItem(0);
				break;
			case R.id.consultcontent_tab_reply:
				// For example, with 340-pixel tabs the block slides from 0 to 340.
				move(selectedWindow, startX, endX, 0, 0);
				startX = endX;
				consultcontent_viewpager.setCurrentItem(1);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 页面切换事件
	 */
	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			switch (position) {
			case 0:
				tab_apply.setChecked(true);
				break;
			case 1:
				tab_reply.setChecked(true);
				break;
			default:
				// Any other position falls back to the question tab.
				tab_apply.setChecked(true);
				break;
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	/**
	 * 移动动画
	 * 
	 * @param v
	 * @param startX
	 * @param endX
	 * @param startY
	 * @param endY
	 */
	private void move(View v, int startX, int endX, int startY, int endY) {
		TranslateAnimation anim = new TranslateAnimation(startX, endX, startY,
				endY);
		anim.setDuration(200);
		// Keeps the block at its end position after the 200 ms slide, because the animation does
		// not move the view's layout.
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	public class CommonPagerAdapter extends PagerAdapter {

		private List<View> views = new ArrayList<View>();

		public List<View> getViewList() {
			return views;
		}

		@Override
		public int getCount() {
			return views != null ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the page view itself as its key, so a key matches only its
			// own view.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE tells ViewPager that every page is stale on a data change, so it
			// recreates the pages from the current list.
			return POSITION_NONE;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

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
			// No state is saved, and restoreState ignores whatever it receives.
			return null;
		}

		@Override
		public void startUpdate(View arg0) {
		}

		@Override
		public void finishUpdate(View arg0) {
		}

	}
}
