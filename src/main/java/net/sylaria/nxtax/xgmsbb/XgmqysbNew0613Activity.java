/*
 * Runs a two-page tax return form for a selected taxpayer: it checks for a logged-in user and a
 * bound company, asks which taxpayer to use, then sends a check request. When the reply under
 * transaction code 5511 arrives and the user continues, report type 1 builds two pages of 15 input
 * rows in a swipeable pager with a tab strip, and starts rotating three invoice totals through the
 * info line every three seconds. On submit, the rows are parsed and checked against a set of
 * rules, merged with two static attachment maps, and sent; the reply under code 5512 opens a photo
 * list. Attachment screens exchange values with the form only through the static maps mapAttach1
 * and mapAttach2, which onActivityResult reads back into specific rows.
 */
package net.sylaria.nxtax.xgmsbb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.ChecksbValidateResObj;
import net.sylaria.center.struct.GetXgmnsrsbbResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.business.PhotoListActivity;
import net.sylaria.utility.MyViewPager;

/**
 * Relies on BaseActivity for center, the title bar helpers, the waiting indicator and the
 * getDataFromServerFinished callback through which both server replies arrive.
 */
public class XgmqysbNew0613Activity extends BaseActivity {

	/**
	 * Taxpayer identifier taken from the setRatepayerNumber callback and sent with the check
	 * request.
	 */
	private String strGroupid = null;
	/**
	 * Stays null until a 5511 reply with iRetCode 0 arrives; both title-bar and submit handlers
	 * show a wait toast while it is null.
	 */
	private ChecksbValidateResObj initData = null;
	/**
	 * Report type parsed from initData.sbblxdm, set to 0 when parsing fails; only value 1 builds a
	 * form and a submission.
	 */
	private int iBblx = 0;
	/**
	 * Width of one tab and also the X offset the indicator slides to for the second tab.
	 */
	private int selectedWindowWidth = 0;
	private RadioGroup rgtab = null;
	private RadioButton rbtab1 = null;
	private RadioButton rbtab2 = null;
	private View selectedWindow = null;
	private RelativeLayout rltab = null;
	private MyViewPager viewpager = null;
	private LinearLayout lltmp = null;
	/**
	 * Indexed [page][row]: page 0 comes from xgmsb_hw and page 1 from xgmsb_fw, 15 rows each; null
	 * until initAndShowBB1 runs.
	 */
	private EditText[][] etInputList;
	private LinearLayout[][] llInputList;
	/**
	 * Static so the attachment screens and this form share the same maps; initAttachData replaces
	 * both, and checkAndCreateData1 copies their entries into the submission.
	 */
	public static HashMap<String, Object> mapAttach1;
	public static HashMap<String, Object> mapAttach2;

	private CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
	/**
	 * Holds the three messages that the info line cycles through.
	 */
	private List<String> mCheckedList = new LinkedList<String>();
	private TextView tvinfo = null;
	private Button btnok = null;
	/**
	 * Index of the next message to show; wraps to 0 at the end of the list.
	 */
	private int mCheckId = 0;
	private Handler mHandler = null;
	private Runnable mRunnable = null;

	/**
	 * Created lazily and reused so every post and removal goes through the same Handler.
	 */
	private Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	/**
	 * One cached Runnable instance, so removeCallbacks in updateInfo and onDestroy matches the
	 * instance that was posted.
	 */
	private Runnable getRunnable() {
		if (mRunnable == null) {
			mRunnable = new Runnable() {
				@Override
				public void run() {
					// Requires a non-empty list; updateInfo adds three messages before it posts.
					tvinfo.setText(mCheckedList.get(mCheckId));
					mCheckId++;
					// With three messages, after index 2 is shown the counter reaches 3 and is
					// reset to 0, so the display cycles 0, 1, 2, 0.
					if (mCheckId >= mCheckedList.size()) {
						mCheckId = 0;
					}
					// Reposting itself makes the rotation run until its callbacks are removed.
					getHandler().postDelayed(getRunnable(), 3000);
				}
			};
		}
		return mRunnable;
	}

	/**
	 * Rebuilds the messages from initData and restarts the rotation at the first message.
	 */
	private void updateInfo() {
		mCheckedList.clear();
		// Dropping any pending post keeps a second call from running two rotation loops at once.
		getHandler().removeCallbacks(getRunnable());
		mCheckedList.add("发票存根联采集金额:" + initData.ptfpsjkpje);
		mCheckedList.add("代开专用发票金额:" + initData.zpje);
		mCheckedList.add("代开普通发票金额:" + initData.ppje);
		mCheckId = 0;
		// A 1 ms delay shows the first message almost at once instead of after the 3 s interval.
		getHandler().postDelayed(getRunnable(), 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_xgmsbnew0613);
		// Each guard returns after finish() so that initView and the taxpayer selection never run
		// without a user or a bound company.
		if (center.currentUser == null) {
			net.sylaria.utility.Toast.showToast(this, "您还未登录，请先登录");
			finish();
			return;
		}
		if (center.arrayAllMyBinding.size() == 0) {
			net.sylaria.utility.Toast.showToast(this, "请先添加绑定企业");
			finish();
			return;
		}
		// Views must exist before the selection callback can lead to a server reply that fills
		// them.
		initView();
		// On success the chosen identifier is stored and the check request is sent; any failure
		// closes the screen.
		setRatepayerNumber(null, new ISelectNsrSbh() {
			public void onSelected(boolean bSuccess, String shxydm,
					String nsrmc) {
				if (bSuccess) {
					strGroupid = shxydm;
					requestCheck();
					return;
				}
				finish();
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Stops the self-reposting rotation; both fields stay null if updateInfo never ran.
		if (mHandler != null && mRunnable != null) {
			mHandler.removeCallbacks(mRunnable);
		}
		super.onDestroy();
	}

	/**
	 * Wires the title bar, submit button, tab strip and pager listeners, then hides the tabs and
	 * the submit button until a supported report type arrives.
	 */
	private void initView() {
		showTitle("小规模纳税人增值税申报");
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		showSaveButton("填表说明", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (initData == null) {
					net.sylaria.utility.Toast.showToast(
							XgmqysbNew0613Activity.this, "请稍后");
					return;
				}
				// Moves focus to the container, away from any input row, before leaving the form.
				lltmp.requestFocus();
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putString("title", "填表说明");
				bundle.putString("content", initData.tbsm);
				intent.setClass(XgmqysbNew0613Activity.this,
						CommonDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		tvinfo = (TextView) findViewById(R.id.tvinfo);
		btnok = (Button) findViewById(R.id.btnok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (initData == null) {
					net.sylaria.utility.Toast.showToast(
							XgmqysbNew0613Activity.this, "请稍后");
					return;
				}
				lltmp.requestFocus();
				doSubmit();
			}
		});
		lltmp = (LinearLayout) findViewById(R.id.lltmp);
		rltab = (RelativeLayout) findViewById(R.id.rltab);
		rgtab = (RadioGroup) findViewById(R.id.rgtab);
		selectedWindow = findViewById(R.id.viewtabselected);
		rbtab1 = (RadioButton) findViewById(R.id.rbtab1);
		rbtab2 = (RadioButton) findViewById(R.id.rbtab2);
		viewpager = (MyViewPager) findViewById(R.id.viewpager);
		WindowManager wm = (WindowManager) this
				.getSystemService(Context.WINDOW_SERVICE);
		// Example: a 1080 px screen with 20 px padding on each side and two radio buttons gives
		// (1080 - 40) / 2 = 520 px per tab; integer division drops any remainder.
		int screenWidth = wm.getDefaultDisplay().getWidth()
				- rgtab.getPaddingLeft() - rgtab.getPaddingRight();
		selectedWindowWidth = screenWidth / rgtab.getChildCount();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(selectedWindowWidth,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		selectedWindow.setLayoutParams(params);

		// Slides the indicator from its last offset to the checked tab's offset and shows the
		// matching page.
		RadioGroup.OnCheckedChangeListener tabGroupListener = new RadioGroup.OnCheckedChangeListener() {
			// Animation deltas are measured from the view's layout position, and fillAfter only
			// draws the end state, so the last offset is remembered here to start the next slide
			// from, e.g. 0 to 520 then 520 back to 0.
			private int startX;

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				int radioBtnWidth = selectedWindowWidth;
				switch (checkedId) {
				case R.id.rbtab1:
					move(selectedWindow, startX, 0, 0, 0);
					startX = 0;
					viewpager.setCurrentItem(0);
					break;
				case R.id.rbtab2:
					move(selectedWindow, startX, radioBtnWidth, 0, 0);
					startX = radioBtnWidth;
					viewpager.setCurrentItem(1);
					break;
				}
			}
		};

		ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {
			/*
			 * 状态改变的时候被调用 arg0
			 * ==1的时候表示正在滑动，arg0==2的时候表示滑动完毕了，arg0==0的时候表示什么都没做，就是停在那
			 */
			public void onPageScrollStateChanged(int arg0) {
			}

			/*
			 * 当前的页面被滑动的时候被调用 arg0 表示当前的页面 arg1 表示页面偏移的百分比 arg2 表示页面偏移的像素
			 */
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			/*
			 * 当某个页面被选中的时候被调用，同步选中对应的标签 arg0 下标为 arg0 的page被选中
			 */
			public void onPageSelected(int arg0) {

				// Keeps the tab strip in step with swipes; any index other than 1 checks the first
				// tab.
				switch (arg0) {
				case 0:
					rbtab1.setChecked(true);
					break;
				case 1:
					rbtab2.setChecked(true);
					break;
				default:
					rbtab1.setChecked(true);
				}
			}
		};
		rgtab.setOnCheckedChangeListener(tabGroupListener);
		viewpager.setOnPageChangeListener(pagerChangeListener);
		// Shown again by initAndShowBB1 only when both business flags allow both pages.
		rltab.setVisibility(View.GONE);
		btnok.setVisibility(View.GONE);
		initHideSoftKeyboard(lltmp);
	}

	/**
	 * Checking a radio button here goes through the tab listener, which also moves the indicator
	 * and the pager; values other than 0 and 1 do nothing.
	 */
	private void setTabChecked(int type) {
		switch (type) {
		case 0:
			rgtab.check(R.id.rbtab1);
			break;
		case 1:
			rgtab.check(R.id.rbtab2);
			break;
		}
	}

	/**
	 * Plays a 200 ms horizontal slide and leaves the view drawn at its end offset.
	 */
	private void move(View v, int startX, int endX, int startY, int endY) {
		/**
		 * TranslateAnimation(float fromXDelta,float toXDelta,float
		 * fromYDelta,float toYDelta) 参数说明 fromXDelta 动画开始的点离当前View X坐标上的差值
		 * toXDelta 动画结束的点离当前View X坐标上的差值 fromYDelta 动画开始的点离当前View Y坐标上的差值
		 * toYDelta 动画结束的点离当前View Y坐标上的差值
		 * */
		TranslateAnimation anim = new TranslateAnimation(startX, endX, startY,
				endY);
		anim.setDuration(200);
		// 保持动画结束时的状态
		anim.setFillAfter(true);
		v.startAnimation(anim);
	}

	/**
	 * Sends the check with the fixed type "xgmqysb"; the waiting indicator stays until the 5511
	 * branch calls stopWaitting.
	 */
	private void requestCheck() {
		center.bChecksbValidate("xgmqysb", strGroupid);
		beginWaitting();
	}

	/**
	 * A null map means validation failed (a dialog is already showing) or the report type is not
	 * 1; in both cases nothing is sent.
	 */
	private void doSubmit() {
		HashMap<String, Object> mapData = null;
		switch (iBblx) {
		case 1:
			mapData = checkAndCreateData1();
			break;
		}
		if (mapData != null) {
			center.bGetXgmnsrsbb(initData.ywid, mapData);
			beginWaitting();
		}
	}

	/**
	 * Creates fresh attachment maps: opening balances come from initData and every other entry
	 * starts at "0", so any earlier attachment values are discarded.
	 */
	private void initAttachData() {
		mapAttach1 = new HashMap<String, Object>();
		mapAttach2 = new HashMap<String, Object>();
		mapAttach1.put("qcye_1", initData.qcye_1);
		mapAttach1.put("bqfse_1", "0");
		mapAttach1.put("bqkce", "0");
		mapAttach1.put("qmye_1", "0");
		mapAttach1.put("ysfwxsqbhssr", "0");
		mapAttach1.put("bqkce_old", "0");
		mapAttach1.put("ysfwxshsxse", "0");
		mapAttach1.put("ysfwxsbhsxse", "0");
		mapAttach1.put("qcye5", initData.qcye5);
		mapAttach1.put("bqfse5", "0");
		mapAttach1.put("bqkce5", "0");
		mapAttach1.put("qmye5", "0");
		mapAttach1.put("ysfwxsqbhssr5", "0");
		mapAttach1.put("bqkce5_old", "0");
		mapAttach1.put("ysfwxshsxse5", "0");
		mapAttach1.put("ysfwxsbhsxse5", "0");
		mapAttach2.put("qcye_2", initData.qcye_2);
		mapAttach2.put("bqfse_2", "0");
		mapAttach2.put("bqydjse", "0");
		mapAttach2.put("bqsjdjse", "0");
		mapAttach2.put("qmye_2", "0");
	}

	/**
	 * Inflates one page and stores its 15 row containers and inputs into the given arrays by row
	 * index, so both arrays need at least 15 slots; any other layout leaves the arrays untouched.
	 */
	private View generatePrescriptionView(int resource, EditText[] etInput, LinearLayout[] llInput) {
		View v = LayoutInflater.from(this).inflate(resource, null);
		if (resource == R.layout.xgmsb_hw) {
			llInput[0] = (LinearLayout) v.findViewById(R.id.ll101);
			etInput[0] = (EditText) v.findViewById(R.id.et101);
			llInput[1] = (LinearLayout) v.findViewById(R.id.ll102);
			etInput[1] = (EditText) v.findViewById(R.id.et102);
			llInput[2] = (LinearLayout) v.findViewById(R.id.ll103);
			etInput[2] = (EditText) v.findViewById(R.id.et103);
			llInput[3] = (LinearLayout) v.findViewById(R.id.ll104);
			etInput[3] = (EditText) v.findViewById(R.id.et104);
			llInput[4] = (LinearLayout) v.findViewById(R.id.ll105);
			etInput[4] = (EditText) v.findViewById(R.id.et105);
			llInput[5] = (LinearLayout) v.findViewById(R.id.ll106);
			etInput[5] = (EditText) v.findViewById(R.id.et106);
			llInput[6] = (LinearLayout) v.findViewById(R.id.ll107);
			etInput[6] = (EditText) v.findViewById(R.id.et107);
			llInput[7] = (LinearLayout) v.findViewById(R.id.ll108);
			etInput[7] = (EditText) v.findViewById(R.id.et108);
			llInput[8] = (LinearLayout) v.findViewById(R.id.ll109);
			etInput[8] = (EditText) v.findViewById(R.id.et109);
			llInput[9] = (LinearLayout) v.findViewById(R.id.ll110);
			etInput[9] = (EditText) v.findViewById(R.id.et110);
			llInput[10] = (LinearLayout) v.findViewById(R.id.ll111);
			etInput[10] = (EditText) v.findViewById(R.id.et111);
			llInput[11] = (LinearLayout) v.findViewById(R.id.ll112);
			etInput[11] = (EditText) v.findViewById(R.id.et112);
			llInput[12] = (LinearLayout) v.findViewById(R.id.ll113);
			etInput[12] = (EditText) v.findViewById(R.id.et113);
			llInput[13] = (LinearLayout) v.findViewById(R.id.ll114);
			etInput[13] = (EditText) v.findViewById(R.id.et114);
			llInput[14] = (LinearLayout) v.findViewById(R.id.ll115);
			etInput[14] = (EditText) v.findViewById(R.id.et115);
			// Every row starts at "0" so that untouched rows parse to zero on submit.
			for (int i = 0; i < 15; i++) {
				etInput[i].setText("0");
			}

			// On this page rows 1, 3, 4, 5, 12 and 13 are greyed and read-only; rows 1 and 4 are
			// prefilled from initData.
			setEditTextGreyAndReadOnly(etInput[1]);
			etInput[1].setText(initData.swjgdkdzzszyfpbhsxse_1);
			setEditTextGreyAndReadOnly(etInput[3]);
			etInput[3].setText("0");
			setEditTextGreyAndReadOnly(etInput[4]);
			etInput[4].setText(initData.swjgdkdzzszyfpbhsxse1_1);
			setEditTextGreyAndReadOnly(etInput[5]);
			etInput[5].setText("0");
			// Row 8 is hidden; checkAndCreateData1 parses it but puts no key for it in the map.
			etInput[8].setVisibility(View.GONE);
			setEditTextGreyAndReadOnly(etInput[12]);
			etInput[12].setText("0");
			setEditTextGreyAndReadOnly(etInput[13]);
			etInput[13].setText("0");
			etInput[14].setText("0");
			// Row 14 cannot be typed into; a tap opens the second attachment screen with request
			// 12, and onActivityResult fills the row from mapAttach2 "bqsjdjse".
			etInput[14].setClickable(true);
			etInput[14].setFocusable(false);
			etInput[14].setFocusableInTouchMode(false);
			etInput[14].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lltmp.requestFocus();
					Intent intent = new Intent();
					intent.setClass(XgmqysbNew0613Activity.this, XgmqysbAttach2Activity.class);
					startActivityForResult(intent, 12);
				}
			});
		} else if (resource == R.layout.xgmsb_fw) {
			llInput[0] = (LinearLayout) v.findViewById(R.id.ll201);
			etInput[0] = (EditText) v.findViewById(R.id.et201);
			llInput[1] = (LinearLayout) v.findViewById(R.id.ll202);
			etInput[1] = (EditText) v.findViewById(R.id.et202);
			llInput[2] = (LinearLayout) v.findViewById(R.id.ll203);
			etInput[2] = (EditText) v.findViewById(R.id.et203);
			llInput[3] = (LinearLayout) v.findViewById(R.id.ll204);
			etInput[3] = (EditText) v.findViewById(R.id.et204);
			llInput[4] = (LinearLayout) v.findViewById(R.id.ll205);
			etInput[4] = (EditText) v.findViewById(R.id.et205);
			llInput[5] = (LinearLayout) v.findViewById(R.id.ll206);
			etInput[5] = (EditText) v.findViewById(R.id.et206);
			llInput[6] = (LinearLayout) v.findViewById(R.id.ll207);
			etInput[6] = (EditText) v.findViewById(R.id.et207);
			llInput[7] = (LinearLayout) v.findViewById(R.id.ll208);
			etInput[7] = (EditText) v.findViewById(R.id.et208);
			llInput[8] = (LinearLayout) v.findViewById(R.id.ll209);
			etInput[8] = (EditText) v.findViewById(R.id.et209);
			llInput[9] = (LinearLayout) v.findViewById(R.id.ll210);
			etInput[9] = (EditText) v.findViewById(R.id.et210);
			llInput[10] = (LinearLayout) v.findViewById(R.id.ll211);
			etInput[10] = (EditText) v.findViewById(R.id.et211);
			llInput[11] = (LinearLayout) v.findViewById(R.id.ll212);
			etInput[11] = (EditText) v.findViewById(R.id.et212);
			llInput[12] = (LinearLayout) v.findViewById(R.id.ll213);
			etInput[12] = (EditText) v.findViewById(R.id.et213);
			llInput[13] = (LinearLayout) v.findViewById(R.id.ll214);
			etInput[13] = (EditText) v.findViewById(R.id.et214);
			llInput[14] = (LinearLayout) v.findViewById(R.id.ll215);
			etInput[14] = (EditText) v.findViewById(R.id.et215);
			for (int i = 0; i < 15; i++) {
				etInput[i].setText("0");
			}
			// On this page rows 1, 4, 12, 13 and 14 are greyed and read-only, with rows 1 and 4
			// prefilled from initData.
			setEditTextGreyAndReadOnly(etInput[1]);
			etInput[1].setText(initData.swjgdkdzzszyfpbhsxse_3);
			setEditTextGreyAndReadOnly(etInput[4]);
			etInput[4].setText(initData.swjgdkdzzszyfpbhsxse1_3);
			etInput[8].setVisibility(View.GONE);
			setEditTextGreyAndReadOnly(etInput[12]);
			etInput[12].setText("0");
			setEditTextGreyAndReadOnly(etInput[13]);
			etInput[13].setText("0");
			setEditTextGreyAndReadOnly(etInput[14]);
			etInput[14].setText("0");
			// Rows 0 and 3 are filled only through the first attachment screen (request 11);
			// onActivityResult sets row 0 from "ysfwxsbhsxse" and row 3 from "ysfwxsbhsxse5".
			etInput[0].setText("0");
			etInput[0].setClickable(true);
			etInput[0].setFocusable(false);
			etInput[0].setFocusableInTouchMode(false);
			etInput[0].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lltmp.requestFocus();
					Intent intent = new Intent();
					intent.setClass(XgmqysbNew0613Activity.this, XgmqysbAttach1Activity.class);
					startActivityForResult(intent, 11);
				}
			});
			// Row 3 opens the same attachment screen and request code as row 0, so one result
			// updates both rows.
			etInput[3].setText("0");
			etInput[3].setClickable(true);
			etInput[3].setFocusable(false);
			etInput[3].setFocusableInTouchMode(false);
			etInput[3].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					lltmp.requestFocus();
					Intent intent = new Intent();
					intent.setClass(XgmqysbNew0613Activity.this, XgmqysbAttach1Activity.class);
					startActivityForResult(intent, 11);
				}
			});
		}
		return v;
	}

	/**
	 * Builds both pages of report type 1, attaches them to the pager, and picks the starting tab
	 * from the business flags.
	 */
	private void initAndShowBB1() {
		btnok.setVisibility(View.VISIBLE);
		etInputList = new EditText[2][15];
		llInputList = new LinearLayout[2][15];
		pagerAdapter.getViewList().add(generatePrescriptionView(R.layout.xgmsb_hw, etInputList[0], llInputList[0]));
		pagerAdapter.getViewList().add(generatePrescriptionView(R.layout.xgmsb_fw, etInputList[1], llInputList[1]));
		viewpager.setAdapter(pagerAdapter);

		// Flag "Y" or "y" opens on the first page; any other value opens on the second.
		if (initData.yshwlwBz.equals("Y") || initData.yshwlwBz.equals("y")) {
			setTabChecked(0);
		} else {
			setTabChecked(1);
		}
		// If either flag is "N" or "n", the strip is hidden and swiping is off, so only the
		// selected page can be reached; e.g. yshwlwBz "N" selects page 1 and locks it.
		if (initData.yshwlwBz.equals("N") || initData.yshwlwBz.equals("n") || initData.ysfwBz.equals("N") || initData.ysfwBz.equals("n")) {
			rltab.setVisibility(View.GONE);
			viewpager.setScrollble(false);
		} else {
			rltab.setVisibility(View.VISIBLE);
			viewpager.setScrollble(true);
		}
	}

	/**
	 * Padding is saved first because setting a background drawable can replace the view's padding
	 * with the drawable's own; restoring it keeps the text aligned with the editable rows.
	 */
	public static void setEditTextGreyAndReadOnly(EditText et) {
		int pLeft = et.getPaddingLeft();
		int pRight = et.getPaddingRight();
		int pTop = et.getPaddingTop();
		int pBottom = et.getPaddingBottom();
		et.setEnabled(false);
		et.setBackgroundResource(R.drawable.itemg);
		et.setPadding(pLeft, pTop, pRight, pBottom);
	}

	/**
	 * Parses all 30 rows, applies the rules in order, shows the first failing message and returns
	 * null, or returns the complete submission map.
	 */
	private HashMap<String, Object> checkAndCreateData1() {
		HashMap<String, Object> mapData = new HashMap<String, Object>();

		// 检查并获取数据
		float fResult[][] = new float[2][15];
		for (int i = 0; i < 2; i++) {
			for (int j = 0; j < 15; j++) {
				try {
					// Empty or non-numeric text counts as 0; e.g. "" or "abc" becomes 0.
					fResult[i][j] = Float.parseFloat(etInputList[i][j].getText().toString());
				} catch (Exception e) {
					fResult[i][j] = 0;
				}
			}
		}
		boolean bIsValid = true;
		String strMsg = "校验失败";

		float fZzsqzd = 0;
		try {
			// If the threshold does not parse it stays 0, so any positive sales total exceeds it.
			fZzsqzd = Float.parseFloat(initData.zzsqzd); // 小规模增值税起征点
		} catch (Exception e) {
		}
		// Rows 0, 3 and 6 of both pages are summed; above the threshold, exemption rows 9, 10 and
		// 11 must all be zero. Example: threshold 100000, total 120000 and page 0 row 9 at 500
		// fails.
		if (fResult[0][0] + fResult[0][3] + fResult[0][6] + fResult[1][0] + fResult[1][3] + fResult[1][6] > fZzsqzd) {
			if ((fResult[0][9] > 0 || fResult[0][10] > 0 || fResult[0][11] > 0) || (fResult[1][9] > 0 || fResult[1][10] > 0 || fResult[1][11] > 0)) {
				bIsValid = false;
				strMsg = "校验失败：您本月达到起征点，不能享受免税，免税销售额栏中应该为0";
			}
		}

		// Each later rule runs only while bIsValid is true, so strMsg keeps the first failure's
		// message.
		if (bIsValid) {
			// Row 0 must cover rows 1 plus 2 on each page; e.g. 1000 against 600 + 500 fails.
			if (fResult[0][0] < fResult[0][1] + fResult[0][2]) {
				bIsValid = false;
				strMsg = "校验失败：应征增值税不含税销售额（3%征收率）必须大于等于税务机关代开的增值税专用发票不含税销售额+税控器具开具的普通发票不含税销售额";
			}
		}
		if (bIsValid) {
			if (fResult[1][0] < fResult[1][1] + fResult[1][2]) {
				bIsValid = false;
				strMsg = "校验失败：应征增值税不含税销售额（3%征收率）必须大于等于税务机关代开的增值税专用发票不含税销售额+税控器具开具的普通发票不含税销售额";
			}
		}

		if (bIsValid) {
			// Row 3 must cover rows 4 plus 5 on each page.
			if (fResult[0][3] < fResult[0][4] + fResult[0][5]) {
				bIsValid = false;
				strMsg = "校验失败：应征增值税不含税销售额（5%征收率）必须大于等于税务机关代开的增值税专用发票不含税销售额+税控器具开具的普通发票不含税销售额";
			}
		}
		if (bIsValid) {
			if (fResult[1][3] < fResult[1][4] + fResult[1][5]) {
				bIsValid = false;
				strMsg = "校验失败：应征增值税不含税销售额（5%征收率）必须大于等于税务机关代开的增值税专用发票不含税销售额+税控器具开具的普通发票不含税销售额";
			}
		}

		if (bIsValid) {
			// Row 6 must be at least row 7 on each page; equal values pass.
			if (fResult[0][6] < fResult[0][7]) {
				bIsValid = false;
				strMsg = "校验失败：销售使用过的应税固定资产不含税销售额必须大于其中：税控器具开具的普通发票不含税销售额";
			}
		}
		if (bIsValid) {
			if (fResult[1][6] < fResult[1][7]) {
				bIsValid = false;
				strMsg = "校验失败：销售使用过的应税固定资产不含税销售额必须大于其中：税控器具开具的普通发票不含税销售额";
			}
		}

		if (bIsValid) {
			// Rows 9 and 10 are each compared with the threshold on both pages separately, not as
			// a sum.
			if ((fResult[0][9] > fZzsqzd) || (fResult[1][9] > fZzsqzd)) {
				bIsValid = false;
				strMsg = "校验失败：小微企业免税销售额不能大于起征点";
			}
		}
		if (bIsValid) {
			if ((fResult[0][10] > fZzsqzd) || (fResult[1][10] > fZzsqzd)) {
				bIsValid = false;
				strMsg = "校验失败：未达起征点销售额不能大于起征点";
			}
		}
		if (bIsValid) {
			// Rows 9 and 10 may not both be positive anywhere across the two pages; e.g. page 0
			// row 9 at 50 and page 1 row 10 at 30 fails.
			if ((fResult[0][9] > 0 || fResult[1][9] > 0) && (fResult[0][10] > 0 || fResult[1][10] > 0)) {
				bIsValid = false;
				strMsg = "校验失败：小微企业免税销售额和未达起征点销售额不能同时填写";
			}
		}

		// The OK button only dismisses the dialog; the null return tells doSubmit to send nothing.
		if (!bIsValid) {
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("提示").setMessage(strMsg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			b.show();
			return null;
		}
		// Attachment values go into the submission alongside the form rows.
		mapData.putAll(mapAttach1);
		mapData.putAll(mapAttach2);
		// Pattern "0.##" gives at most two decimals and drops trailing zeros: 100.0 becomes "100"
		// and 1234.5 becomes "1234.5".
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		// Page 0 rows use keys ending "_1" and page 1 rows keys ending "_3"; row 8 has no key on
		// either page.
		mapData.put("yzzzsbhsxse_1", decimalFormat.format(fResult[0][0]));
		mapData.put("swjgdkdzzszyfpbhsxse_1", decimalFormat.format(fResult[0][1]));
		mapData.put("skqjkjdptfpbhsxse_1", decimalFormat.format(fResult[0][2]));
		mapData.put("xsczbdcbhsxse_1", decimalFormat.format(fResult[0][3]));
		mapData.put("swjgdkdzzszyfpbhsxse1_1", decimalFormat.format(fResult[0][4]));
		mapData.put("skqjkjdptfpbhsxse2_1", decimalFormat.format(fResult[0][5]));
		mapData.put("xssygdysgdzcbhsxse_1", decimalFormat.format(fResult[0][6]));
		mapData.put("skqjkjdptfpbhsxse1_1", decimalFormat.format(fResult[0][7]));
		mapData.put("xwqymsxse_1", decimalFormat.format(fResult[0][9]));
		mapData.put("wdqzdxse_1", decimalFormat.format(fResult[0][10]));
		mapData.put("qtmsxse_1", decimalFormat.format(fResult[0][11]));
		mapData.put("ckmsxse_1", decimalFormat.format(fResult[0][12]));
		mapData.put("skqjkjdptfpxse1_1", decimalFormat.format(fResult[0][13]));
		mapData.put("bqynsejze_1", decimalFormat.format(fResult[0][14]));

		mapData.put("yzzzsbhsxse_3", decimalFormat.format(fResult[1][0]));
		mapData.put("swjgdkdzzszyfpbhsxse_3", decimalFormat.format(fResult[1][1]));
		mapData.put("skqjkjdptfpbhsxse_3", decimalFormat.format(fResult[1][2]));
		mapData.put("xsczbdcbhsxse_3", decimalFormat.format(fResult[1][3]));
		mapData.put("swjgdkdzzszyfpbhsxse1_3", decimalFormat.format(fResult[1][4]));
		mapData.put("skqjkjdptfpbhsxse2_3", decimalFormat.format(fResult[1][5]));
		mapData.put("xssygdysgdzcbhsxse_3", decimalFormat.format(fResult[1][6]));
		mapData.put("skqjkjdptfpbhsxse1_3", decimalFormat.format(fResult[1][7]));
		mapData.put("xwqymsxse_3", decimalFormat.format(fResult[1][9]));
		mapData.put("wdqzdxse_3", decimalFormat.format(fResult[1][10]));
		mapData.put("qtmsxse_3", decimalFormat.format(fResult[1][11]));
		mapData.put("ckmsxse_3", decimalFormat.format(fResult[1][12]));
		mapData.put("skqjkjdptfpxse1_3", decimalFormat.format(fResult[1][13]));
		mapData.put("bqynsejze_3", decimalFormat.format(fResult[1][14]));

		return mapData;
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 5511) {
			stopWaitting();
			if (iRetCode == 0) {
				// rescode "0" shows the filing reminder with continue and cancel; any other
				// rescode shows getFailInfo and closes on OK.
				initData = (ChecksbValidateResObj) objRet;
				if (initData.rescode.equals("0")) {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("申报提醒").setMessage(initData.sbtx).setPositiveButton("继续", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							try {
								// An unparsable type becomes 0, which falls to the
								// unsupported-type dialog that closes the screen.
								iBblx = Integer.parseInt(initData.sbblxdm);
							} catch (Exception e) {
								iBblx = 0;
							}
							switch (iBblx) {
							case 1:
								// The rotation starts from initData first, then the pages are
								// built, then the attachment maps are created before any
								// attachment row can be tapped.
								updateInfo();

								initAndShowBB1();
								initAttachData();
								break;

							default: {
								AlertDialog.Builder b = new AlertDialog.Builder(XgmqysbNew0613Activity.this);
								b.setTitle("提示").setMessage("抱歉，本版本暂未支持您的采集表类型").setPositiveButton("确定", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int whichButton) {
										finish();
									}
								});
								b.show();
							}
							}
						}

					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
					b.show();
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage(initData.getFailInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							finish();
						}
					});
					b.show();
				}
			} else {
				// A non-zero iRetCode closes the screen after the user confirms.
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("操作失败，请稍后重试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
						finish();
					}
				});
				b.show();
			}
		} else if (iTransCode == 5512) {
			// On success the business id and image paths are placed in PhotoListActivity's static
			// fields before it is started with request 1; on failure the form stays open so the
			// user can submit again.
			stopWaitting();
			if (iRetCode == 0) {
				GetXgmnsrsbbResObj netRes = (GetXgmnsrsbbResObj) objRet;
				PhotoListActivity.strYwType = "xgmsb";
				PhotoListActivity.strYwid = netRes.ywid;
				// Copies the paths into an array of the same size; an empty list gives a
				// zero-length array.
				PhotoListActivity.urlList = new String[netRes.imgPaths.size()];
				for (int i = 0; i < netRes.imgPaths.size(); i++) {
					PhotoListActivity.urlList[i] = netRes.imgPaths.get(i);
				}
				Intent intent = new Intent();
				intent.setClass(this, PhotoListActivity.class);
				startActivityForResult(intent, 1);
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("操作失败，请稍后重试").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				b.show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result of 9999 from the photo list closes this form. Requests 11 and 12 are accepted
		// only on RESULT_OK.
		if (requestCode == 1 && resultCode == 9999) {
			finish();
		} else if (requestCode == 11 && resultCode == RESULT_OK) {
			// Shows whatever values the attachment screen left in the shared map.
			etInputList[1][0].setText((String) mapAttach1.get("ysfwxsbhsxse"));
			etInputList[1][3].setText((String) mapAttach1.get("ysfwxsbhsxse5"));
		} else if (requestCode == 12 && resultCode == RESULT_OK) {
			etInputList[0][14].setText((String) mapAttach2.get("bqsjdjse"));
		}
	}

	/**
	 * Serves a fixed list of page views that the activity fills directly through getViewList.
	 */
	public class CommonPagerAdapter extends PagerAdapter {
		private List<View> views = new ArrayList<View>();

		public List<View> getViewList() {
			return views;
		}

		@Override
		public int getCount() {
			// Page count is the size of the view list.
			return views != null ? views.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// instantiateItem returns the view itself as the page key, so identity comparison
			// matches keys to views.
			return arg0 == arg1;
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes the pager drop and rebuild every page whenever the data set is
			// reported changed.
			return POSITION_NONE;
		}

		/**
		 * Removes the page from the pager but keeps it in the list, so it can be added again
		 * later.
		 */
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
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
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
