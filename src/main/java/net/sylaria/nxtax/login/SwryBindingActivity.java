/*
 * Binds the logged-in user to an identity entered by user name. A verification code is requested
 * for that name, and the reply names the phone that received it. The typed code must match before
 * bSwryUserBinding is sent with the current user's yhid. A successful binding triggers a second
 * request for the user's swry list, which is stored in center before the screen closes. onResume
 * closes the screen when no user is logged in, and the get-code link runs a 60-second countdown.
 */
package net.sylaria.nxtax.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.sylaria.center.struct.GetSwryBindingIdentifierResObj;
import net.sylaria.center.struct.GetSwryUserInfoResObj;
import net.sylaria.center.struct.SwryUserBindingResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class SwryBindingActivity extends BaseActivity {

	/* 布局控件 */
	private EditText etjsname;
	private EditText etyzm;
	private TextView tvgetcode;
	private Button btnok;
	/**
	 * Code returned by the server. It stays empty until a code reply arrives, and doSubmit will
	 * not proceed while it is empty.
	 */
	private String strYzmGet = "";

	private Handler handler;
	private Runnable runnable;
	/**
	 * Countdown seconds before another code may be requested; 0 means idle.
	 */
	private int iRemainTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_swrybinding);

		// 对象实例化
		etjsname = (EditText) this.findViewById(R.id.etjsname);
		etyzm = (EditText) this.findViewById(R.id.etyzm);
		tvgetcode = (TextView) this.findViewById(R.id.tvgetcode);
		btnok = (Button) this.findViewById(R.id.btnok);
		tvgetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doGetCode();
			}
		});
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doSubmit();
			}
		});

		this.initDisplay();
		tvgetcode.setText("获取验证码");
		tvgetcode.setTextColor(Color.rgb(0, 122, 255));
		iRemainTime = 0;
		handler = new Handler();
		runnable = new Runnable() {
			@Override
			public void run() {
				displayRemainSec();
			}
		};
	}

	/**
	 * From 60 the label shows 60 down to 1 at one-second steps; the tick after 1 restores the blue
	 * label and stops reposting.
	 */
	private void displayRemainSec() {
		if (iRemainTime > 0) {
			tvgetcode.setText("" + iRemainTime);
			iRemainTime--;
			handler.postDelayed(runnable, 1000);
		} else {
			tvgetcode.setText("获取验证码");
			tvgetcode.setTextColor(Color.rgb(0, 122, 255));
		}
	}

	private void doGetCode() {
		if (etjsname.getText().toString().equals("")) {
			Toast.showToast(this, "请填写金三用户名");
		} else if (iRemainTime == 0) {
			// Clicks during a countdown are ignored, and the countdown starts before the request,
			// so it runs even if the request fails.
			iRemainTime = 60;
			tvgetcode.setTextColor(Color.rgb(170, 170, 170));
			displayRemainSec();
			// 提交获取验证码请求
			center.bGetSwryBindingIdentifier(etjsname.getText().toString());
			this.beginWaitting();
		}
	}

	private void initDisplay() {
		this.showTitle("局端身份绑定");
		this.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Checks run in the order name, fetched code, typed code, match. The bind request reads
	 * center.currentUser, which onResume has already required to be non-null.
	 */
	private void doSubmit() {
		String strJsname = etjsname.getText().toString();
		if (TextUtils.isEmpty(strJsname)) {
			Toast.showToast(this, "请填写金三用户名");
		} else if (TextUtils.isEmpty(strYzmGet)) {
			Toast.showToast(this, "请点击获取验证码");
		} else {
			String strYzm = etyzm.getText().toString();
			if (TextUtils.isEmpty(strYzm)) {
				Toast.showToast(this, "请输入验证码");
			} else if (!strYzmGet.equals(strYzm)) {
				Toast.showToast(this, "验证码不符，请重新输入");
			} else {
				// 提交数据
				center.bSwryUserBinding(etjsname.getText().toString(),
						center.currentUser.yhid);
				this.beginWaitting();
			}
		}
	}

	@Override
	protected void onResume() {
		// This runs on every resume, including the first after onCreate, so the screen closes as
		// soon as no user is current.
		super.onResume();

		// 判断当前是否登录
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			this.finish();
		}
	}

	// 处理返回的数据
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 5502) {

			this.stopWaitting();
			if (iRetCode == 0) {
				SwryUserBindingResObj netRes = (SwryUserBindingResObj) objRet;
				if (netRes != null && netRes.rescode.equals("0")) {
					// 绑定成功，取局端身份数据
					center.bGetSwryUserInfo(center.currentUser.yhid);
					this.beginWaitting();
				} else if (netRes != null && netRes.content != null
						&& netRes.content.length() > 0) {
					Toast.showToast(this, "操作失败:" + netRes.content);
				} else {
					Toast.showToast(this, "操作失败");
				}
			} else {
				Toast.showToast(this, "操作失败," + strRetMsg);
			}
		} else if (iTransCode == 5501) {
			this.stopWaitting();
			if (iRetCode == 0) {
				GetSwryBindingIdentifierResObj netRes = (GetSwryBindingIdentifierResObj) objRet;
				// The identifier is stored before the dialog opens, so the code can be typed after
				// pressing OK. Cancel closes the screen.
				strYzmGet = netRes.identifier;
				String strDiaMsg = "已给您" + netRes.lxdh
						+ "的手机发送了验证码。点【确定】继续，点【取消】返回";
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage(strDiaMsg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {

							}
						})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int whichButton) {
								finish();
							}
						});
				b.show();
			} else {
				Toast.showToast(this, "获取验证码失败," + strRetMsg);
			}
		} else if (iTransCode == 5503) {
			this.stopWaitting();
			GetSwryUserInfoResObj listRes = (GetSwryUserInfoResObj) objRet;
			if (iRetCode == 0 && listRes != null) {
				// 刷新局端身份绑定信息
				center.refreshMySwryArray(listRes.arrayData);
			}
			// The screen closes whether or not the list fetch worked; the stored list changes only
			// on a zero return with a non-null result.
			this.finish();
		}
	}

}
