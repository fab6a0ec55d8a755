/*
 * Shows two invoice query forms in a ViewPager that is paired with a two-button RadioGroup, and
 * slides an indicator bar under the checked tab. Two listeners keep tab and page in step: checking
 * a tab selects the page, and swiping to a page checks the tab. Page 0 sends center.bGetGsFpkjxx
 * after a confirm dialog. Page 1 sends center.bGetFpxx, or opens CaptureActivity to scan a code
 * that the shared InvoiceBarCodeInfo decodes. Replies arrive in getDataFromServerFinished, which
 * ends the wait begun on send and then lists the result in a dialog or shows a toast.
 */
package net.sylaria.nxtax.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetFpxxResObj;
import net.sylaria.center.struct.GetGsFpkjxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;
import net.sylaria.utility.YYYYMMDatePickerDialog;

public class AllInvoiceQueryActivity extends BaseActivity {
	private RadioGroup tabLayout;
	private ViewPager consultcontent_viewpager;
	private RadioButton tab_apply, tab_reply;
	/**
	 * Indicator bar under the tabs. onCreate sizes it to one tab's width, and it is moved only by
	 * TranslateAnimation, never relaid out.
	 */
	private View selectedWindow;
	private int selectedWindowWidth = 0;
	private EditText code_value;
	private EditText number_value;
	private EditText code_value1;
	private EditText number_value1;
	private TextView fpzldm_value;
	private EditText kpje_value;
	private TextView kprq_value;
	private LinearLayout ll_kprq;
	private LinearLayout ll_fpzldm;
	/**
	 * Focus target taken from page 0's layout; both query buttons move focus to it before reading
	 * their fields.
	 */
	private LinearLayout lltmp;
	private TextView resultTextView;
	/**
	 * Choices offered for the type field. It holds the single entry "代开" and is filled when page 1
	 * is built.
	 */
	private String[] fpzlArray;
	private CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();

	private RadioGroup.OnCheckedChangeListener tabGroupListener = new RadioGroup.OnCheckedChangeListener() {
		// X offset the indicator was last animated to. Each move starts from here because
		// setFillAfter leaves the bar drawn at its end point rather than its layout position.
		private int startX;

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Width computed in onCreate. On a 720 px screen with no padding and two tab children
			// it is 360, so the second tab moves the bar from startX to 360 and the first tab
			// moves it back to 0.
			final int radioBtnWidth = selectedWindowWidth;

			switch (checkedId) {
			case R.id.consultcontent_tab_guo: // 国税发票查询
				move(selectedWindow, startX, 0, 0, 0);
				startX = 0;
				// Selecting the page fires onPageSelected, which checks the tab that is already
				// checked; that causes no further change event, so the two listeners do not loop.
				consultcontent_viewpager.setCurrentItem(0);
				break;
			case R.id.consultcontent_tab_di: // 地税发票
				move(selectedWindow, startX, radioBtnWidth, 0, 0);
				startX = radioBtnWidth;
				consultcontent_viewpager.setCurrentItem(1);

				break;

			default:
				break;
			}
		}
	};

	private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
		// Any index other than 1 falls back to checking the first tab.
		public void onPageSelected(int index) {
			switch (index) {
			case 0: // 国税发票查询
				tab_apply.setChecked(true);
				break;
			case 1: // 地税发票
				tab_reply.setChecked(true);
				break;
			default:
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

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_invoicecontent);
		showTitle("发票查询");
		tabLayout = (RadioGroup) findViewById(R.id.consultcontent_tabLayout);
		consultcontent_viewpager = (ViewPager) findViewById(R.id.consultcontent_viewpager);
		selectedWindow = findViewById(R.id.consultcontent_selectedWindow);
		tab_apply = (RadioButton) findViewById(R.id.consultcontent_tab_guo);
		tab_reply = (RadioButton) findViewById(R.id.consultcontent_tab_di);
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AllInvoiceQueryActivity.this.finish();
			}
		});

		consultcontent_viewpager.setOnPageChangeListener(pagerChangeListener);
		tabLayout.setOnCheckedChangeListener(tabGroupListener);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		// The usable width is the display width minus the tab group's horizontal padding, split
		// evenly among its children so the bar matches one tab.
		int screenWidth = wm.getDefaultDisplay().getWidth()
				- tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
		selectedWindowWidth = screenWidth / tabLayout.getChildCount();

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				selectedWindowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectedWindow.setLayoutParams(params);
		// Pages are built after both listeners are attached, so setTabChecked(0) inside initData
		// already drives the pager and the indicator.
		initData();
	}

	/**
	 * 处理扫描二维码的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled and requestCode is not checked, so any successful child result
		// is read as a scan, taken from the "result" extra.
		if (resultCode == RESULT_OK) {
			String scanResult = data.getExtras().getString("result");

			dealwithResult(scanResult);
		}
	}

	/**
	 * 界面的数据处理
	 */
	private void initData() {
		// Index 0 comes from the else-branch and index 1 from the first branch, matching the tab
		// ids in the listeners. Page 0 must be built first because page 1's query button focuses
		// lltmp from page 0.
		pagerAdapter.getViewList().add(generatePrescriptionView(0));
		pagerAdapter.getViewList().add(generatePrescriptionView(1));
		consultcontent_viewpager.setAdapter(pagerAdapter);
		setTabChecked(0);
	}

	/**
	 * 查询页面初始化
	 */
	private View generatePrescriptionView(int count) {
		View v;
		LayoutInflater inflater = LayoutInflater.from(this);
		// Value 1 builds the form with type, amount and date fields plus a scan button; any other
		// value builds the code-and-number form.
		if (count == 1) {
			v = inflater.inflate(R.layout.interaction_verifyinvoice, null);

			resultTextView = (TextView) v.findViewById(R.id.tv_scan_result);
			code_value = (EditText) v.findViewById(R.id.code_value);
			number_value = (EditText) v.findViewById(R.id.number_value);
			kpje_value = (EditText) v.findViewById(R.id.kpje_value);
			ll_kprq = (LinearLayout) v.findViewById(R.id.ll_kprq);
			ll_fpzldm = (LinearLayout) v.findViewById(R.id.ll_fpzldm);
			kprq_value = (TextView) v.findViewById(R.id.kprq_value);
			fpzldm_value = (TextView) v.findViewById(R.id.fpzldm_value);

			ll_kprq.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					YYYYMMDatePickerDialog.selectDate(
							AllInvoiceQueryActivity.this, kprq_value);
				}
			});
			fpzlArray = new String[] { "代开" };
			ll_fpzldm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					selectFromList(
							fpzlArray,
							"选择发票种类",
							new BaseActivity.ISelectNsrSbh() {
								@Override
								public void onSelected(boolean isSuccess,
										String nsrsbh, String nsrmc) {
									// Only a successful pick writes the chosen text; the query
									// button later compares that text with "代开".
									if (isSuccess) {
										fpzldm_value.setText(nsrsbh);
									}
								}
							});
				}
			});

			Button btnQuery = (Button) v.findViewById(R.id.btnQuery);
			Button scanBarCodeButton = (Button) v.findViewById(R.id.scan_button);
			btnQuery.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// lltmp is non-null here only because initData inflated page 0 before this
					// page.
					lltmp.requestFocus();
					String tmp = fpzldm_value.getText().toString();
					if (tmp == null || tmp.length() == 0) {
						Toast.showToast(AllInvoiceQueryActivity.this, "请选择发票种类");
						return;
					}

					// The type text decides the code that is sent: "代开" gives "2", and any other
					// non-empty text gives "1".
					String fpzldmString = "1";
					if (tmp.equals("代开")) {
						fpzldmString = "2";
					}

					String strT1 = code_value.getText().toString();
					String strT2 = number_value.getText().toString();
					String strT3 = kpje_value.getText().toString();
					String strT4 = kprq_value.getText().toString();
					// Fields are checked in order and only the first empty one is reported; text
					// made only of spaces counts as filled.
					if (strT1.length() == 0)
						Toast.showToast(AllInvoiceQueryActivity.this, "请输入发票代码");
					else if (strT2.length() == 0)
						Toast.showToast(AllInvoiceQueryActivity.this, "请输入发票号码");
					else if (strT3.length() == 0)
						Toast.showToast(AllInvoiceQueryActivity.this, "请输入开票金额");
					else if (strT4.length() == 0)
						Toast.showToast(AllInvoiceQueryActivity.this, "请选择开票日期");
					else {
						center.bGetFpxx(code_value.getText().toString(),
								number_value.getText().toString(),
								kpje_value.getText().toString(),
								kprq_value.getText().toString(), fpzldmString);
						// The wait begun here is ended in getDataFromServerFinished when
						// transaction code 8907 arrives.
						beginWaitting();
					}
				}
			});
			// 打开摄像头开始扫描
			scanBarCodeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					openScanWindow();
				}
			});
		} else {
			v = inflater.inflate(R.layout.interaction_verifyinvoice2, null);
			code_value1 = (EditText) v.findViewById(R.id.code_value1);
			number_value1 = (EditText) v.findViewById(R.id.number_value1);
			lltmp = (LinearLayout) v.findViewById(R.id.lltmp);
			Button btnQuery1 = (Button) v.findViewById(R.id.btnQuery1);
			btnQuery1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lltmp.requestFocus();
					String strT1 = code_value1.getText().toString();
					String strT2 = number_value1.getText().toString();
					if (strT1.length() == 0)
						Toast.showToast(AllInvoiceQueryActivity.this, "请输入发票代码");
					else if (strT2.length() == 0)
						Toast.showToast(AllInvoiceQueryActivity.this, "请输入发票号码");
					else {
						// A confirm dialog sits between validation and the request. Only its
						// positive button sends the query; the negative button does nothing but
						// close the dialog.
						AlertDialog.Builder b = new AlertDialog.Builder(
								AllInvoiceQueryActivity.this);
						b.setTitle("提示")
								.setMessage("本功能目前只可以查询税务机关代开发票信息")
								.setPositiveButton("确定",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
												center.bGetGsFpkjxx(
														code_value1.getText()
																.toString(),
														number_value1.getText()
																.toString());
												// This wait is ended when transaction code 6614
												// arrives.
												beginWaitting();
											}
										})
								.setNegativeButton("取消",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {

											}
										});
						b.show();
					}
				}
			});
			initHideSoftKeyboard(lltmp);
		}
		return v;
	}

	/**
	 * 设置选中Tab
	 * 
	 * @param type
	 */
	private void setTabChecked(int type) {
		switch (type) {
		case 0: // 国税发票查询
			tabLayout.check(R.id.consultcontent_tab_guo);
			break;
		case 1: // 地税发票查询
			tabLayout.check(R.id.consultcontent_tab_di);
			break;
		default:
			break;
		}
	}

	/**
	 * Translates from (startX, startY) to (endX, endY) in pixels over 200 ms. setFillAfter keeps
	 * the view at the end point, which is why callers track startX themselves.
	 */
	private void move(View v, int startX, int endX, int startY, int endY) {
		TranslateAnimation anim = new TranslateAnimation(startX, endX, startY,
				endY);
		anim.setDuration(200);
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
										  String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Transaction codes other than 8907 and 6614 are handled only by the superclass.
		if (iTransCode == 8907) // 发票查询结果
		{
			stopWaitting();
			if (iRetCode == 0) {
				GetFpxxResObj netRes = (GetFpxxResObj) objRet;
				// A reply counts as found only when kjfmc is non-empty; a null object or an empty
				// kjfmc gives the not-found toast.
				if (netRes != null && netRes.kjfmc != null
						&& netRes.kjfmc.length() > 0) {
					createWindow(this, "发票查询结果", netRes.getStringArray());
				} else {
					Toast.showToast(this, "未查到发票信息");
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		} else if (iTransCode == 6614) // 国税代发票查询结果
		{
			stopWaitting();
			if (iRetCode == 0) {
				GetGsFpkjxxResObj netRes = (GetGsFpkjxxResObj) objRet;
				// Here a reply counts as found when either fpdm or content is non-empty.
				if (netRes != null
						&& (netRes.fpdm.length() > 0 || netRes.content.length() > 0)) {
					createWindow(this, "发票查询结果", netRes.getStringArray());
				} else {
					Toast.showToast(this, "没有查到相应的发票");
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

	private void openScanWindow() {
		Intent openCameraIntent = new Intent(AllInvoiceQueryActivity.this,
				CaptureActivity.class);
		startActivityForResult(openCameraIntent, 0);
	}

	/**
	 * 以列表对话框展示信息
	 */
	public void createWindow(Context c, String title, String[] m) {
		// Each string becomes a plain list item with no item handler; the negative button
		// dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(title)
				.setItems(m, null)
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).show();
	}

	private void dealwithResult(String scanResult) {
		// A non-null message means decoding failed. The scanner reopens at once, so this repeats
		// until a decode succeeds or the scan returns without RESULT_OK.
		String errmsg = mInvoiceInfo.decodeInvoiceInfo(scanResult);
		if (errmsg != null) {
			Toast.showToast(this, errmsg);
			openScanWindow();
		} else {
			// haveData checks only the code field.
			if (mInvoiceInfo.haveData()) {
				createWindow(this, "扫描结果", mInvoiceInfo.getStringArray());
			} else {
				Toast.showToast(this, "未能扫描到发票信息，请重试");
			}
		}
	}

	/**
	 * Static, so every instance of this activity shares one decoder and its last decoded fields.
	 */
	public static InvoiceBarCodeInfo mInvoiceInfo = new InvoiceBarCodeInfo();

	/**
	 * Serves prebuilt views from its list instead of inflating per position, so the field
	 * references taken in generatePrescriptionView stay valid while pages are added and removed.
	 */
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
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its own view, because instantiateItem returns that view.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager treat every page as changed whenever the data set
			// changes, so all pages are removed and re-added.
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
		public void startUpdate(View container) {
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// Returning null saves no adapter state, and restoreState ignores what it receives.
			return null;
		}
	}
}
