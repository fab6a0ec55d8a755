/*
 * A form for writing a new letter to the director's mailbox. onCreate fills the contact name and
 * phone from the current user, sets the office type to national tax and the date to today. Save
 * hides the keyboard, validates every field, checks the connection and sends the letter through
 * center.bSaveJzxx. The reply comes back in getDataFromServerFinished under code 9982. On success
 * a dialog shows the returned business number (ywid), and the screen closes when the dialog ends.
 */
package net.sylaria.nxtax.jzxx;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sylaria.center.struct.SaveJzxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.Toast;

public class SaveJzxxActivity extends BaseActivity {
	private LinearLayout llnsrsbh;
	private EditText etbt, etcontent, etaddress, etemail, etname, ettel;
	private TextView tvnsrsbh, tvrq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_jzxxinfo);
		llnsrsbh = (LinearLayout) findViewById(R.id.llnsrsbh);
		etbt = (EditText) findViewById(R.id.etbt);
		etcontent = (EditText) findViewById(R.id.etcontent);
		etaddress = (EditText) findViewById(R.id.etaddress);
		etemail = (EditText) findViewById(R.id.etemail);
		etname = (EditText) findViewById(R.id.etname);
		ettel = (EditText) findViewById(R.id.ettel);

		tvnsrsbh = (TextView) findViewById(R.id.tvnsrsbh);
		tvrq = (TextView) findViewById(R.id.tvrq);

		// center.currentUser must be non-null here; JzxxListActivity checks this before opening
		// the screen.
		etname.setText(center.currentUser.yhmc);
		ettel.setText(center.currentUser.dhhm);
		tvnsrsbh.setText("国税");
		// Today's date as year-month-day with zero padding. This displayed text is what doSave
		// sends as the letter date.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		tvrq.setText(sdf.format(c.getTime()));

		showTitle("局长信箱");
		showSaveButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Hides the soft keyboard before any toast or dialog appears, so it does not cover
				// them.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				doSave();
			}
		});
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		llnsrsbh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] listData = new String[] { "国税", "地税" };
				// The list opens with the first entry preselected; the label changes only when the
				// user confirms a choice, and cancelling keeps the old type.
				selectFromList(listData, 0, "选择机构类型", new ISelectList() {

					@Override
					public void onSelected(boolean isSelected, String itemText,
							int nSelectIdx) {
						if (isSelected)
							tvnsrsbh.setText(itemText);
					}

				});
			}
		});
	}

	protected void doSave() {
		if (bIsValid()) {
			if (ConnectionDetector.isConnectingToInternet(this)) {
				String strBt = etbt.getText().toString();
				String strNr = etcontent.getText().toString();
				String strName = etname.getText().toString();
				String strTel = ettel.getText().toString();
				String strRq = tvrq.getText().toString();
				String strAdress = etaddress.getText().toString();
				String strEmail = etemail.getText().toString();
				String strGdbz;
				// Turns the displayed label back into the server code: national tax becomes "1",
				// and anything else becomes "2".
				if (tvnsrsbh.getText().toString().equals("国税")) {
					strGdbz = "1";
				} else {
					strGdbz = "2";
				}
				// The date, type, email and address arguments go in this order: strRq, strGdbz,
				// strEmail, strAdress.
				center.bSaveJzxx(center.currentUser.yhid, strBt, strNr,
						strName, strTel, strRq, strGdbz, strEmail, strAdress);
				beginWaitting();
			} else {
				Toast.showToast(this, "未联网，请检查网络设置");
			}
		}
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 9982) {
			stopWaitting();
			// A non-zero code shows the server's message after "提交失败" (submit failed); a zero code
			// with a null result shows the bare failure text.
			if (iRetCode == 0) {
				SaveJzxxResObj netRes = (SaveJzxxResObj) objRet;
				if (netRes == null) {
					Toast.showToast(this, "提交失败");
				} else {
					// Finishing returns to the list screen, whose onResume reloads the list, so
					// the new letter appears there.
					showDialog("局长信箱", "提交成功，您的业务编号是" + netRes.ywid
							+ ",稍后请查看回复信息", new Runnable() {

						@Override
						public void run() {
							finish();
						}
					});
				}
			} else {
				Toast.showToast(this, "提交失败," + strRetMsg);
			}
		}
	}

	/**
	 * Checks the fields in a fixed order and stops at the first empty one, showing one toast for
	 * that field. Only emptiness is checked, not the format of the phone number or email. Returns
	 * true only when every field has text.
	 */
	private boolean bIsValid() {
		boolean isValid = false;
		String strBt = etbt.getText().toString();
		String strNr = etcontent.getText().toString();
		String strName = etname.getText().toString();
		String strTel = ettel.getText().toString();
		String strAdress = etaddress.getText().toString();
		String strEmail = etemail.getText().toString();
		String strGdbz = tvnsrsbh.getText().toString();
		if (strBt == null || strBt.length() == 0)
			Toast.showToast(this, "请输入标题");
		else if (strNr == null || strNr.length() == 0)
			Toast.showToast(this, "请输入内容");
		else if (strName == null || strName.length() == 0)
			Toast.showToast(this, "请输入联系人姓名");
		else if (strTel == null || strTel.length() == 0)
			Toast.showToast(this, "请输入联系人电话");
		else if (strGdbz == null || strGdbz.length() == 0)
			Toast.showToast(this, "请选择机构类型");
		else if (strAdress == null || strAdress.length() == 0)
			Toast.showToast(this, "请输入联系地址");
		else if (strEmail == null || strEmail.length() == 0)
			Toast.showToast(this, "请输入Email地址");
		else
			isValid = true;
		return isValid;
	}

}
