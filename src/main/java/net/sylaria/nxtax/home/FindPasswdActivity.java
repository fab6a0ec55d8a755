/*
 * Password recovery screen. The user enters the text for etname and the phone number in ettelcode.
 * doSubmit checks that both are non-empty, calls center.bFindPasswd and starts waiting. The 6622
 * reply ends the waiting, shows the result and closes the screen on success.
 */
package net.sylaria.nxtax.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import net.sylaria.center.struct.FindPasswdResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 找回密码界面
 * 
 */
public class FindPasswdActivity extends BaseActivity {
	private EditText etname;
	private EditText ettelcode;
	private Button btnfind;
	
	
	//模拟一个透明的布局，用于设置焦点
	private RelativeLayout lltmp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find);

		this.showTitle("找回密码");

		this.lltmp = (RelativeLayout) findViewById(R.id.lltmp);
		this.etname = (EditText) findViewById(R.id.etname);
		this.ettelcode = (EditText) findViewById(R.id.ettelcode);
		this.btnfind = (Button) findViewById(R.id.btnfind);

		this.btnfind.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Focus moves off the edit fields before validation runs.
				lltmp.requestFocus();
				
				doSubmit();
			}
		});

		initDisplay();
	}

	/**
	 * 初始化显示
	 */
	private void initDisplay() {
		// Both fields start empty every time the activity is created.
		this.etname.setText("");
		this.ettelcode.setText("");

		this.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
		
		this.initHideSoftKeyboard(this.lltmp);
	}

	private void doSubmit() {
		String strTel = this.ettelcode.getText().toString();
		// The phone number is checked before the name, so with both empty only the phone prompt
		// appears.
		if (TextUtils.isEmpty(strTel)) {
			Toast.showToast(this, "请填写注册手机号");
			return;
		}

		String strName = this.etname.getText().toString();
		if (TextUtils.isEmpty(strName)) {
			Toast.showToast(this, "请填写注册用户昵称");
			return;
		}

		this.center.bFindPasswd(strName, strTel);
		this.beginWaitting();
	}

	/**
	 * 请求数据结束
	 */
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 6622) {
			this.stopWaitting();
			if (iRetCode == 0) {
				FindPasswdResObj netRes = (FindPasswdResObj) objRet;
				// Here rescode is compared with the string "0". On failure, the server's content
				// is shown when it is non-empty.
				if (netRes != null && netRes.rescode.equals("0")) {
					Toast.showToast(this, "密码已发送到您手机中，找回成功", true);
					this.finish();
				} else {
					if (netRes != null && netRes.content != null
							&& netRes.content.length() > 0) {
						Toast.showToast(this, "找回失败:" + netRes.content, true);
					} else {
						Toast.showToast(this, "密码找回失败", true);
					}
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg, true);
			}
		}
	}
}
