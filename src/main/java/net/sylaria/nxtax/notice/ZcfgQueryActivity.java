/*
 * Edits the list filter, which lives in public static fields that outlive this screen and are read
 * by ZcfgListActivity when it queries. onCreate fills the widgets from those fields. The two
 * picker rows carry the chosen code in the view tag and its display name in the text. The query
 * button checks the date range, copies the widgets into the statics, sets result 200 and closes.
 * Clearing only empties the widgets, and back or cancel leave the statics unchanged.
 */
package net.sylaria.nxtax.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;
import net.sylaria.utility.YYYYMMDatePickerDialog;

// 政策法规-查询条件
public class ZcfgQueryActivity extends BaseActivity {
	// -----------DATA-----------
	public static String strTitle = "";
	/**
	 * Each picker keeps two fields: the code sent in the request and the display name, which is
	 * used only to refill the screen when it is opened again.
	 */
	public static String strFglx = "";
	public static String strFglbName = "";
	public static String strFglxName = "";
	
	public static String strFglb = "";
	public static String strFwrq_q = "";
	public static String strFwrq_z = "";
	public static String strZh = "";

	// -----------对象-----------
	// 文件标题
	private EditText consult_title;
	private EditText etZh;
	// 法规类别
	private RelativeLayout rlFglb;
	private TextView tvFglbValue;
	// 法规类型
	private RelativeLayout rlFglx;
	private TextView tvFglxValue;
	// 发文日期起
	private RelativeLayout rlFwrq_q;
	private TextView tvFwrqValue_q;
	// 发文日期止
	private RelativeLayout rlFwrq_z;
	private TextView tvFwrqValue_z;
	// 按钮条件查询和取消
	private Button btnQuery;
	private Button btnCancel;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_zcfg_query);
		showTitle("政策法规-查询条件");

		consult_title = (EditText) findViewById(R.id.consult_title);
		etZh = (EditText) findViewById(R.id.etZh);

		tvFglbValue = (TextView) findViewById(R.id.tvFglbValue);
		tvFglxValue = (TextView) findViewById(R.id.tvFglxValue);
		tvFwrqValue_q = (TextView) findViewById(R.id.tvFwrqValue_q);
		tvFwrqValue_z = (TextView) findViewById(R.id.tvFwrqValue_z);

		btnQuery = (Button) findViewById(R.id.btnQuery);
		btnCancel = (Button) findViewById(R.id.btnCancel);

		rlFglb = (RelativeLayout) findViewById(R.id.rlFglb);
		rlFglx = (RelativeLayout) findViewById(R.id.rlFglx);
		rlFwrq_q = (RelativeLayout) findViewById(R.id.rlFwrq_q);
		rlFwrq_z = (RelativeLayout) findViewById(R.id.rlFwrq_z);
		
		// The widgets are refilled from the statics, so the screen reopens with the last confirmed
		// conditions.
		consult_title.setText(strTitle);
		etZh.setText(strZh);
		tvFglbValue.setTag(strFglb);
		tvFglxValue.setTag(strFglx);
		tvFglbValue.setText(strFglbName);
		tvFglxValue.setText(strFglxName);
		tvFwrqValue_q.setText(strFwrq_q);
		tvFwrqValue_z.setText(strFwrq_z);
		
		
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showSaveButton("清空条件", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				clearDisplay();
			}
		});

		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		rlFglb.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTypeCodeList("ZCFG", "选择税种", tvFglbValue, null);
			}
		});

		rlFglx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				setTypeCodeList("DM_FGLX", "选择级别", tvFglxValue, null);
			}
		});

		rlFwrq_q.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Whatever text this view holds is read back as the start date by
				// getQueryCondition.
				YYYYMMDatePickerDialog.selectDate(ZcfgQueryActivity.this,
						tvFwrqValue_q);
			}
		});

		rlFwrq_z.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				YYYYMMDatePickerDialog.selectDate(ZcfgQueryActivity.this,
						tvFwrqValue_z);
			}
		});

		// 点击这些区域时隐藏软键盘
		initHideSoftKeyboard(rlFglx);
		initHideSoftKeyboard(rlFwrq_q);
		initHideSoftKeyboard(rlFwrq_z);
		
		rlFwrq_z.requestFocus();
	
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The screen closes with result 200 only when the conditions pass the check;
				// otherwise it stays open after the toast.
				if (getQueryCondition()) {
					setResult(200, null);

					ZcfgQueryActivity.this.finish();
				}
			}
		});

	}

	// 清除页面显示
	protected void clearDisplay() {
		// Tags are set to "" rather than null, so a later query copies empty codes instead of
		// keeping earlier ones.
		consult_title.setText("");
		etZh.setText("");
		
		tvFglbValue.setTag("");
		tvFglxValue.setTag("");
		
		tvFglbValue.setText("");
		tvFglxValue.setText("");
		
		tvFwrqValue_q.setText("");
		tvFwrqValue_z.setText("");
	}

	/**
	 * The two dates are compared as strings, character by character. That order matches date order
	 * only while both texts use the same fixed-width format. If either date is empty, the check is
	 * skipped.
	 */
	protected boolean getQueryCondition() {
		String fwrq_q = tvFwrqValue_q.getText().toString();
		String fwrq_z = tvFwrqValue_z.getText().toString();
		// 发文起不能大于发文止
		if (fwrq_q.length() > 0 && fwrq_z.length() > 0
				&& fwrq_q.compareTo(fwrq_z) > 0) {
			Toast.showToast(this, "'发文日期起'不能大于'发文日期止'");
			return false;
		}
		// The statics are reset before copying, so a view with a null tag leaves its code and name
		// empty instead of keeping the previous values.
		strTitle = "";
		strZh = "";
		strFglb = "";
		strFglx = "";
		strFglbName = "";
		strFglxName = "";
		strFwrq_q = "";
		strFwrq_z = "";
		
		boolean bFlag = true;
		strTitle = consult_title.getText().toString();
		strZh = etZh.getText().toString();
		// The tag holds the selected code; a null tag means nothing was picked, so both fields
		// stay empty.
		if(tvFglbValue.getTag()!=null){
			strFglb = (String) tvFglbValue.getTag();
			strFglbName = tvFglbValue.getText().toString();
		}
		if(tvFglxValue.getTag()!=null){
			strFglx = (String) tvFglxValue.getTag();
			strFglxName = tvFglxValue.getText().toString();
		}
		
		strFwrq_q = fwrq_q;
		strFwrq_z = fwrq_z;
		
		return bFlag;
	}
}
