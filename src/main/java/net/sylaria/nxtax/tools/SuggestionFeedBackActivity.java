/*
 * Sends user feedback: commit reads a title and the suggestion text, rejects an empty suggestion
 * with a toast, and otherwise asks center to save both and shows a waiting indicator. The reply
 * arrives later in getDataFromServerFinished, which reacts only to transaction code 5539. It stops
 * the indicator and toasts the failure message on a non-zero return code. Otherwise it shows a
 * success or failure dialog by rescode, and its OK button closes the screen.
 */
package net.sylaria.nxtax.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import net.sylaria.center.struct.SaveYjfkxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class SuggestionFeedBackActivity extends BaseActivity {
	private EditText edText; 
	private EditText edbt;
	private String suggestion = "";  
	private String title;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_feedback);
		init();
		initView();
		
	}
	private void init() {
		edText = (EditText) findViewById(R.id.edtext);
		edbt = (EditText) findViewById(R.id.edbt);
	}
	private void initView(){
		showTitle("意见反馈");
		showBackButton(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		
	}
	// 提交反馈
	public void commit(View v) {
		// Takes a View so it can serve as a click handler; that view's window token is used to
		// hide the keyboard.
		closekeyboard(v);
		suggestion = edText.getText().toString().trim();
		// The title may be empty; only the suggestion is required.
		title = edbt.getText().toString().trim();
		if (suggestion.equals("") || suggestion.length() == 0) {
			Toast.showToast(this, "请填写您的宝贵意见");
		}else{
			center.bSaveYjfkxx(title,suggestion);
			// stopWaitting in getDataFromServerFinished ends this indicator once code 5539
			// arrives.
			beginWaitting();
		}
	
				
	}
	// 关闭软键盘
	private void closekeyboard(View view) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// The base class sees every reply first; this override then acts only on its own code.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if(iTransCode == 5539){
		
			stopWaitting();
			if (iRetCode != 0) {
				Toast.showToast(this, "操作失败，请稍后重试" + strRetMsg);
			}else{
				SaveYjfkxxResObj netRes = (SaveYjfkxxResObj) objRet;
				// objRet is cast without a check, so it must be a SaveYjfkxxResObj whenever
				// iRetCode is 0 for this code.
				if(netRes.rescode.equals("0")){
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					String strInfo = "提交成功。感谢您的支持与关注！";
					b.setTitle("提示").setMessage(strInfo).setPositiveButton(
							"确定", new android.content.DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});
					b.show();
				}else{
					// Both dialogs close the screen on OK, so a failed submission also leaves the
					// form.
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					String strInfo = "提交失败！";
					b.setTitle("提示").setMessage(strInfo).setPositiveButton(
							"确定", new android.content.DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {
									finish();
								}
							});
					b.show();
				}
			}
		}
	}
}
