/*
 * Lets a logged-in user change their password. onCreate binds the views and shows the current
 * user's dhhm, sfzhm and yhmc. doSubmit checks the inputs and calls center.bModifyPasswd, and
 * getDataFromServerFinished handles the 8910 reply. onResume closes the screen when center has no
 * current user.
 */
package net.sylaria.nxtax.home;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.sylaria.center.struct.ModifyPasswdResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 密码修改界面
 * 
 */
public class AccountModifyActivity extends BaseActivity {
	private TextView tvtel;
	private TextView tvsfzh;
	private TextView tvname;
	private EditText password_old;
	private EditText password_new;
	private EditText password_new_confirm;
	private Button account_modify;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify);

		this.showTitle("修改密码");

		this.tvtel = (TextView) findViewById(R.id.tvtel);
		this.tvsfzh = (TextView) findViewById(R.id.tvsfzh);
		this.tvname = (TextView) findViewById(R.id.tvname);
		this.password_old = (EditText) findViewById(R.id.password_old);
		this.password_new = (EditText) findViewById(R.id.password_new);
		this.password_new_confirm = (EditText) findViewById(R.id.password_new_confirm);
		this.account_modify = (Button) findViewById(R.id.account_modify);

		this.account_modify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doSubmit();
			}
		});

		initDisplay();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The check repeats in doSubmit, so a submit can never send a request without a user.
		if (this.center.currentUser == null) {
			Toast.showToast(this, "您还未登录，不能修改密码");
			this.finish();
		}
	}

	/**
	 * 初始化显示
	 */
	private void initDisplay() {
		if (this.center.currentUser != null) {
			this.tvtel.setText(this.center.currentUser.dhhm);
			this.tvsfzh.setText(this.center.currentUser.sfzhm);
			this.tvname.setText(this.center.currentUser.yhmc);
		}

		this.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}

	private void doSubmit() {
		// Checks run in order (old, new and confirm not empty, new differs from old, new equals
		// confirm), and the first failure shows a toast and returns. Example: old "a1" and new
		// "a1" are rejected before the confirmation is compared.
		if (this.center.currentUser == null) {
			Toast.showToast(this, "您还未登录，不能修改密码");
			return;
		}

		String strPwdOld = this.password_old.getText().toString();
		if (TextUtils.isEmpty(strPwdOld)) {
			Toast.showToast(this, "请填写原密码");
			return;
		}

		String strPwdNew = this.password_new.getText().toString();
		if (TextUtils.isEmpty(strPwdNew)) {
			Toast.showToast(this, "请填写新密码");
			return;
		}

		String strPwdNewConfirm = this.password_new_confirm.getText().toString();
		if (TextUtils.isEmpty(strPwdNewConfirm)) {
			Toast.showToast(this, "请确认新密码");
			return;
		}

		// 判断新密码和原始密码一致
		if (TextUtils.equals(strPwdOld, strPwdNew)) {
			Toast.showToast(this, "您输入的新密码与原始密码相同，请检查。");
			return;
		}

		if (!TextUtils.equals(strPwdNew, strPwdNewConfirm)) {
			Toast.showToast(this, "你输入的新密码两次不相同，请检查。");
			return;
		}

		this.center.bModifyPasswd(this.center.currentUser.yhid, strPwdOld,
				strPwdNew);
		// Waiting ends in getDataFromServerFinished when the 8910 reply arrives.
		this.beginWaitting();
	}

	/**
	 * 请求数据结束
	 */
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 8910) {
			// Waiting stops for every 8910 reply, before the outcome is checked.
			this.stopWaitting();
			if (iRetCode == 0) {
				ModifyPasswdResObj netRes = (ModifyPasswdResObj) objRet;
				// Here rescode is compared with the number 0.
				if (netRes != null && netRes.rescode == 0) {
					Toast.showToast(this, "密码修改成功");
					this.finish();
				} else {
					// The server's resmess is added to the failure message only when it is
					// non-empty.
					if (netRes != null && netRes.resmess != null
							&& netRes.resmess.length() > 0) {
						Toast.showToast(this, "密码修改失败:" + netRes.resmess);
					} else {
						Toast.showToast(this, "密码修改失败");
					}
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}
}
