/*
 * Lets a user whose sfxx is "1" and who has at least one bound company authorize another user,
 * found by phone number, for a company chosen on opening. onCreate checks the login and binding
 * state, then setRatepayerNumber asks for the company and stores its nsrsbh in strGroupid; failing
 * or cancelling closes the screen. Submitting sends two requests in turn: a lookup by phone (8876
 * reply), and then, if it returns a non-empty yhid, the authorization itself (8874 reply).
 */
package net.sylaria.nxtax.login;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.sylaria.center.struct.ApplyUserAuthorizeResObj;
import net.sylaria.center.struct.GetAuthorizeUserInfoResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class QyfrsqActivity extends BaseActivity {

	private EditText	ettelcode;
	private EditText	etqymc;
	private Button		btnsave;
	private LinearLayout	lltmp;

	/**
	 * nsrsbh from the company chooser, sent as the group in the authorization; it is null until
	 * the chooser reports success.
	 */
	private String		strGroupid = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frsq);
		
		// Checked before any use of currentUser below; finish plus return stops the rest of
		// onCreate.
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
			return;
		}
		
		// Only users whose sfxx is "1" and whose arrayAllMyBinding has at least one entry get past
		// this point.
		if (!center.currentUser.sfxx.equals("1") || center.arrayAllMyBinding.size() == 0) {
			Toast.showToast(this, "只有企业法人并绑定企业才能进行授权");
			finish();
			return;
		}
		
		if (center.arrayAllMyBinding.size() == 0) {
			Toast.showToast(this, "请先添加绑定企业");
			finish();
			return;
		}
		
		initView();
		// The choice arrives later through the callback; a failed or cancelled choice closes the
		// screen rather than leaving strGroupid unset.
		setRatepayerNumber(null, new ISelectNsrSbh() {
			public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {
				if (isSuccess) {
					strGroupid = nsrsbh;
					etqymc.setText(nsrmc);
				} else {
					finish();
				}
			}
		});
	}
	
	private void initView() {
		this.showTitle("法人授权");
		this.showBackButton(new View.OnClickListener() {
			public void onClick(View arg0) {
				finish();
			}
		});
		
		ettelcode = (EditText)findViewById(R.id.ettelcode);
		etqymc = (EditText)findViewById(R.id.etqymc);
		btnsave = (Button)findViewById(R.id.btnsave);
		btnsave.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				doSubmit();
			}
		});
		
		lltmp = (LinearLayout)findViewById(R.id.lltmp);
		this.initHideSoftKeyboard(lltmp);
	}
	
	private void doSubmit() {
		// Focus moves off the phone field to lltmp before its text is read.
		lltmp.requestFocus();
		
		String strTel = ettelcode.getText().toString();
		if (TextUtils.isEmpty(strTel)) {
			Toast.showToast(this, "请填写登录手机号");
			return;
		}
		
		// Only the lookup is sent here; the authorization request goes out from the 8876 reply
		// handler.
		center.bGetAuthorizeUserInfo(strTel);
		beginWaitting();
	}
	
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// The 8876 reply is read as GetAuthorizeUserInfoResObj. A non-empty yhid sends the second
		// request and shows the wait indicator again; any other outcome shows a dialog and leaves
		// the form open.
		if (iTransCode == 8876) {
			stopWaitting();
			if (iRetCode == 0) {
				GetAuthorizeUserInfoResObj netRes = (GetAuthorizeUserInfoResObj)objRet;
				if (netRes != null && netRes.yhid.length() > 0) {
					// Sends the found user's yhid, the chosen company and the current user's own
					// dhhm.
					center.bApplyUserAuthorize(netRes.yhid, strGroupid, center.currentUser.dhhm);
					beginWaitting();
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage("查询委托人信息失败，不能授权").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					b.show();
				}
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("查询委托人信息失败，不能授权").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				b.show();
			}
		} else if (iTransCode == 8874) {
			stopWaitting();
			if (iRetCode == 0) {
				ApplyUserAuthorizeResObj netRes = (ApplyUserAuthorizeResObj)objRet;
				if (netRes != null && netRes.rescode.equals("0")) {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage("授权成功").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Only the success dialog closes the screen; the failure dialogs leave
							// the form open so the user can try again.
							finish();
						}
					});
					b.show();
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					// The message text comes from the reply's own getFailInfo.
					b.setTitle("提示").setMessage(netRes.getFailInfo()).setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
						}
					});
					b.show();
				}
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("授权失败").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				});
				b.show();
			}
		}
	}

}
