/*
 * Looks up a local tax invoice either from typed fields or from a scanned invoice QR code. The
 * query button maps the chosen invoice kind to a code and sends center.bGetFpxx with the form
 * values. getDataFromServerFinished then shows the answer in a list dialog built by createWindow.
 * The scan button starts CaptureActivity for a result, and onActivityResult passes the returned
 * text to dealwithResult. That method decodes it into mInvoiceInfo and shows the fields in the
 * same kind of dialog.
 */
package net.sylaria.nxtax.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zxing.activity.CaptureActivity;

import net.sylaria.center.struct.GetFpxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;
import net.sylaria.utility.YYYYMMDatePickerDialog;

/**
 * 地税发票查询
 */
public class InvoiceQueryActivity extends BaseActivity {
	private EditText code_value;
	private EditText number_value;
	private EditText kpje_value;
	private TextView kprq_value;
	private TextView fpzldm_value;
	private TextView resultTextView;
	/**
	 * 发票种类名称
	 */
	private String[] fpzlArray;

	private LinearLayout ll_fpzldm;
	private LinearLayout ll_kprq;
	/**
	 * 扫描出来的发票信息
	 */
	public static InvoiceBarCodeInfo mInvoiceInfo = new InvoiceBarCodeInfo();

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_verifyinvoice);

		resultTextView = (TextView) findViewById(R.id.tv_scan_result);
		code_value = (EditText) findViewById(R.id.code_value);
		number_value = (EditText) findViewById(R.id.number_value);
		kpje_value = (EditText) findViewById(R.id.kpje_value);
		ll_kprq = (LinearLayout) findViewById(R.id.ll_kprq);
		ll_fpzldm = (LinearLayout) findViewById(R.id.ll_fpzldm);
		kprq_value = (TextView) findViewById(R.id.kprq_value);
		fpzldm_value = (TextView) findViewById(R.id.fpzldm_value);

		// 设置标题
		showTitle("地税发票查询");

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 设置开票日期
		ll_kprq.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				YYYYMMDatePickerDialog.selectDate(InvoiceQueryActivity.this,
						kprq_value);
			}
		});
		// The two labels offered by the picker. The query handler turns the second one into code
		// "2" and any other non-empty text into "1".
		fpzlArray = new String[2];
		fpzlArray[0] = "自开";
		fpzlArray[1] = "代开";
		// 静态设置发票种类
		ll_fpzldm.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				selectFromList(fpzlArray, "选择发票种类", new ISelectNsrSbh() {
					@Override
					public void onSelected(boolean isSuccess, String nsrsbh,
							String nsrmc) {
						if (isSuccess) {
							// The picker returns the chosen label in the parameter named nsrsbh,
							// and that text is what the query handler later maps to a code.
							fpzldm_value.setText(nsrsbh);
						}
					}
				});
			}
		});

		Button btnQuery = (Button) findViewById(R.id.btnQuery);
		Button scanBarCodeButton = (Button) findViewById(R.id.scan_button);
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String tmp = fpzldm_value.getText().toString();
				// An empty kind shows a toast and sends nothing, "代开" sends "2", and "自开" sends
				// "1".
				if (null == tmp || tmp.length()==0) {
					Toast.showToast(InvoiceQueryActivity.this, "请选择发票种类");
					return;
				} else if (tmp.equals("代开")) {
					tmp = "2";
				} else {
					tmp = "1";
				}
				// The other fields are sent as their current text with no checks.
				center.bGetFpxx(code_value.getText().toString(), number_value
						.getText().toString(), kpje_value.getText().toString(),
						kprq_value.getText().toString(), tmp);
			}
		});
		scanBarCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 跳到扫描页面
				openScanWindow();

			}
		});
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Handles only this transaction code. An empty or null kjfmc is treated as no invoice
		// found.
		if (iTransCode == 8907) {
			stopWaitting();

			if (iRetCode == 0) {
				GetFpxxResObj netRes = (GetFpxxResObj) objRet;
				if (netRes.kjfmc == null || netRes.kjfmc.length() <= 0) {
					Toast.showToast(InvoiceQueryActivity.this, "未查到发票信息");
				} else {
					createWindow(InvoiceQueryActivity.this, "发票查询结果",
							netRes.getStringArray());
				}
			} else {
				Toast.showToast(InvoiceQueryActivity.this, "请求数据失败,"
						+ strRetMsg);
			}
		}
	}

	/**
	 * 打开扫描页面
	 */
	private void openScanWindow() {
		Intent openCameraIntent = new Intent(InvoiceQueryActivity.this,
				CaptureActivity.class);
		// Uses request code 0, but onActivityResult never checks it and reacts only to resultCode.
		startActivityForResult(openCameraIntent, 0);
	}

	/**
	 * 创建窗口
	 */
	public void createWindow(Context c, String title, String[] m) {
		// Shows each string of m as a row of a list dialog. Item taps have no listener, and the
		// only button dismisses the dialog.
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

	// 扫描二维码
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 处理扫描结果：解析发票二维码上的信息
		if (resultCode == RESULT_OK) {
			// The scanner returns the decoded text under the "result" extra.
			String scanResult = data.getExtras().getString("result");
			dealwithResult(scanResult);
		}
	}

	/**
	 * 对扫描结果：发票二维码上的信息进行处理
	 */
	private void dealwithResult(String scanResult) {
		// A non-null return is an error message, which is shown before the scanner reopens for
		// another try. A null return with no data gives only a toast and no rescan.
		String errmsg = mInvoiceInfo.decodeInvoiceInfo(scanResult);
		if (errmsg != null) {
			Toast.showToast(InvoiceQueryActivity.this, errmsg);
			openScanWindow();
		} else {
			if (mInvoiceInfo.haveData()) {
				createWindow(InvoiceQueryActivity.this, "扫描结果",
						mInvoiceInfo.getStringArray());

			} else {
				Toast.showToast(InvoiceQueryActivity.this, "未能扫描到发票信息，请重试");
			}
		}
	}

}
