/*
 * Registers a new user from a form with phone number, ID number, nickname, optional email and a
 * password typed twice. The form is sent through center only after a verification code fetched for
 * the same phone number matches what the user typed. Leaving the phone or nickname field sends an
 * availability check whose reply may turn that field red, and focusing the field again sets it
 * back to black. Every request is asynchronous: each action starts the waiting indicator, and
 * getDataFromServerFinished stops it and acts on the reply according to the transaction code. The
 * get-code link runs a 60-second countdown driven by handler and runnable.
 */
package net.sylaria.nxtax.login;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.CheckUserNameResObj;
import net.sylaria.center.struct.GetRegisterUserIdentifierResObj;
import net.sylaria.center.struct.RegisterUserInfoResObj;
import net.sylaria.center.struct.TBLNewUser;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class RegisterActivity extends BaseActivity {

	private EditText ettelcode;
	private EditText etsfzcode;
	private EditText etname;
	private EditText etemail;
	private EditText etpassword1;
	private EditText etpassword2;
	private Button btnregister;
	private EditText etyzm;
	private TextView tvgetcode;
	/**
	 * strYzmGet holds the code returned by the server and strYzmTel the phone number it was
	 * requested for; both start empty and are cleared when the phone field loses focus holding a
	 * different number.
	 */
	private String strYzmGet = "";
	private String strYzmTel = "";

	private Handler handler;
	private Runnable runnable;
	/**
	 * Seconds left before another code may be requested; 0 means the link is idle and clickable.
	 */
	private int iRemainTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);

		ettelcode = (EditText) this.findViewById(R.id.ettelcode);
		etsfzcode = (EditText) this.findViewById(R.id.etsfzcode);
		etname = (EditText) this.findViewById(R.id.etname);
		etemail = (EditText) this.findViewById(R.id.etemail);
		etpassword1 = (EditText) this.findViewById(R.id.etpassword1);
		etpassword2 = (EditText) this.findViewById(R.id.etpassword2);
		btnregister = (Button) this.findViewById(R.id.btnregister);

		btnregister.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doSubmit();
			}
		});

		this.initDisplay();

		ettelcode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View veiw, boolean hasfocus) {
				if (!hasfocus) {
					String strTel = ettelcode.getText().toString();
					// The number is checked on every blur, but the stored code is dropped only
					// when the field no longer holds the number the code was requested for.
					checkUsernameOrTel(false);
					if (!strTel.equals(strYzmTel)) {
						etyzm.setText("");
						strYzmGet = "";
						strYzmTel = "";
					}
				} else {
					ettelcode.setTextColor(Color.BLACK);
				}
			}
		});
		etname.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View veiw, boolean hasfocus) {
				if (!hasfocus) {
					checkUsernameOrTel(true);
				} else {
					etname.setTextColor(Color.BLACK);
				}
			}
		});

		etyzm = (EditText) this.findViewById(R.id.etyzm);
		tvgetcode = (TextView) this.findViewById(R.id.tvgetcode);
		tvgetcode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doGetCode();
			}
		});
		tvgetcode.setText("获取验证码");
		tvgetcode.setTextColor(Color.rgb(0, 122, 255));
		iRemainTime = 0;

		handler = new Handler();
		// Each run shows one tick, and displayRemainSec reposts this same runnable; doGetCode
		// starts a chain only when iRemainTime is 0, so one chain normally runs at a time.
		runnable = new Runnable() {
			@Override
			public void run() {
				displayRemainSec();
			}
		};

	}

	private void initDisplay() {
		this.showTitle("用户注册");
		this.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	/**
	 * Worked count from 60: the label shows 60, 59 … 1 at one-second steps. After showing 1 the
	 * counter is already 0, so the next tick restores the blue label and stops reposting.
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
		String strTel = ettelcode.getText().toString();
		if (TextUtils.isEmpty(strTel)) {
			Toast.showToast(this, "请填写登录手机号");
		} else if (iRemainTime == 0) {
			// The countdown starts before the request is sent, so it runs its full 60 seconds even
			// if the code request fails.
			iRemainTime = 60;
			tvgetcode.setTextColor(Color.rgb(170, 170, 170));
			displayRemainSec();
			center.bGetRegisterUserIdentifier(strTel);
			beginWaitting();
			// Records which number the code belongs to; doSubmit compares it with the phone field
			// at submit time.
			strYzmTel = strTel;
		}
	}

	/**
	 * Fields are checked in the order phone, ID number, nickname, password, confirmation, code;
	 * the first empty or mismatched one shows a message and stops. Email is never checked and may
	 * be sent empty.
	 */
	private void doSubmit() {
		String strTel = ettelcode.getText().toString();
		if (TextUtils.isEmpty(strTel)) {
			Toast.showToast(this, "请填写登录手机号");
		} else {
			String strSfz = etsfzcode.getText().toString();
			if (TextUtils.isEmpty(strSfz)) {
				Toast.showToast(this, "请填写证件号码");
			} else {
				String strName = etname.getText().toString();
				if (TextUtils.isEmpty(strName)) {
					Toast.showToast(this, "请填写注册用户昵称");
				} else {
					String strPasswd1 = etpassword1.getText().toString();
					if (TextUtils.isEmpty(strPasswd1)) {
						Toast.showToast(this, "请确认密码");
					} else {
						String strPasswd2 = etpassword2.getText().toString();
						if (TextUtils.isEmpty(strPasswd2)) {
							Toast.showToast(this, "请输入确认密码");
						} else if (!TextUtils.equals(strPasswd1, strPasswd2)) {
							Toast.showToast(this, "你输入的密码两次不相同，请检查。");
						} else {
							String strYzm = etyzm.getText().toString();
							if (TextUtils.isEmpty(strYzm)) {
								Toast.showToast(this, "请输入验证码");
							} else if (!strYzmGet.equals(strYzm) || !strTel.equals(strYzmTel)) {
								Toast.showToast(this, "验证码不符，请重新输入");
							} else {
								center.bRegisterUserInfo(strTel, strSfz,
										strName, etemail.getText().toString(),
										strPasswd1);
								beginWaitting();
							}
						}
					}
				}
			}
		}
	}

	/**
	 * The nickname is sent with "2" and the phone with "1". The reply's strType decides which
	 * field turns red, and empty fields are not checked.
	 */
	private void checkUsernameOrTel(boolean isUserName) {
		if (isUserName) {
			String strName = etname.getText().toString();
			if (!TextUtils.isEmpty(strName)) {
				center.bCheckUserName(strName, "2");
			}
		} else {
			String strTel = ettelcode.getText().toString();
			if (!TextUtils.isEmpty(strTel)) {
				center.bCheckUserName(strTel, "1");
			}
		}
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// The base class handles every reply first; only the three transaction codes below get
		// extra handling here.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 6601) {
			stopWaitting();
			if (iRetCode == 0) {
				RegisterUserInfoResObj netRes = (RegisterUserInfoResObj) objRet;
				// Success needs both a zero return code and rescode "0". A failure message prefers
				// the server's content text and falls back to a generic one.
				if (netRes != null && netRes.rescode.equals("0")) {
					// 注册成功
					TBLNewUser newUser = new TBLNewUser(netRes);
					// The new user is stored in the local database and made current; both lists
					// are then emptied before the push tag for its yhid is added.
					newUser.bInsertDB(center.getdb());
					center.currentUser = newUser;
					// 清除原始数据
					center.refreshMyBindingArray(new ArrayList<>());
					center.refreshMySwryArray(new ArrayList<>());
					// 添加友盟推送
					ArrayList<String> arrayTags = new ArrayList<String>();
					arrayTags.add(newUser.yhid);
					center.addUMPushTags(arrayTags);
					// 成功后退出
					Toast.showToast(this, "注册成功");
					this.finish();
				} else if (netRes != null && netRes.content != null
						&& netRes.content.length() > 0) {
					Toast.showToast(this, "注册失败:" + netRes.content);
				} else {
					Toast.showToast(this, "注册失败");
				}
			} else {
				Toast.showToast(this, "注册失败," + strRetMsg);
			}
		} else if (iTransCode == 6621) {
			// This branch does not stop the waiting indicator, because the checks are sent on blur
			// without beginWaitting. Only a non-zero rescode with a message marks a field; an
			// available name shows nothing.
			if (iRetCode == 0) {
				CheckUserNameResObj netRes = (CheckUserNameResObj) objRet;
				if (netRes != null && !netRes.rescode.equals("0")
						&& netRes.content != null && netRes.content.length() > 0) {
					Toast.showToast(this, netRes.content, true);
					if (netRes.strType.equals("1")) {
						ettelcode.setTextColor(Color.RED);
					} else {
						etname.setTextColor(Color.RED);
					}
				}
			}
		} else if (iTransCode == 6602) {
			stopWaitting();
			if (iRetCode == 0) {
				GetRegisterUserIdentifierResObj netRes = (GetRegisterUserIdentifierResObj) objRet;
				// On a zero return the identifier is kept for doSubmit to compare. A failure
				// leaves strYzmGet unchanged and does not stop the countdown.
				strYzmGet = netRes.identifier;
			} else {
				Toast.showToast(this, "获取验证码失败," + strRetMsg);
			}
		}
	}

}
