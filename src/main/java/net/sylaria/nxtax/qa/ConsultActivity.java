/*
 * Collects a tax consultation from the form and sends it for the logged-in user. onCreate binds
 * the views, prefills the name, phone and identify field from center.currentUser and writes
 * today's date. One shared listener records the public/private and 国税/地税 choices into isPublic and
 * strGdbz, and it also handles submit. Submit passes login, form and network checks, then calls
 * center.bSendNszxQuss and sets mSaving, which blocks repeat submits. When
 * getDataFromServerFinished sees code 8896 it ends the wait and shows either a dialog that closes
 * the screen or a failure toast.
 */
package net.sylaria.nxtax.qa;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;

import net.sylaria.center.struct.SendNszxQussResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.Toast;

public class ConsultActivity extends BaseActivity {

	private EditText consult_title;
	private EditText consult_content;
	private EditText consult_persion;
	private EditText consult_phone;
	private TextView consult_date;
	private TextView tvNsrsbhValue;
	private Button consult_sumbit;
	private RadioButton radio_private;
	private RadioButton radio_public;
	private RadioButton radio_guo;
	private RadioButton radio_di;

	/**
	 * Starts as public, matching the default; on submit it is sent as "1" when public and "0" when
	 * private.
	 */
	private boolean isPublic = true;

	/**
	 * Changed only by the two jurisdiction radio clicks, and passed unchanged as the last argument
	 * of bSendNszxQuss.
	 */
	private String strGdbz = "1";// 默认为1.国税管辖； 2.地税管辖

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_consultinfo);

		showTitle("我要咨询");
		RelativeLayout rl = (RelativeLayout) findViewById(R.id.rlZxrq);
		// The date row is hidden, but setDate still fills consult_date and its text is submitted
		// as the consultation date.
		rl.setVisibility(View.GONE);

		consult_title = (EditText) findViewById(R.id.consult_title);
		consult_content = (EditText) findViewById(R.id.consult_content);
		consult_persion = (EditText) findViewById(R.id.consult_persion);
		consult_phone = (EditText) findViewById(R.id.consult_phone);
		consult_date = (TextView) findViewById(R.id.consult_date);
		tvNsrsbhValue = (TextView) findViewById(R.id.tvNsrsbhValue);
		consult_sumbit = (Button) findViewById(R.id.save);
		radio_private = (RadioButton) findViewById(R.id.radio_private);
		radio_public = (RadioButton) findViewById(R.id.radio_public);
		radio_guo = (RadioButton) findViewById(R.id.radio_guo);
		radio_di = (RadioButton) findViewById(R.id.radio_di);
		consult_sumbit.setVisibility(View.VISIBLE);
		consult_sumbit.setText("提交");
		
		// The identify field shows the user's yhmc; with no user it stays empty, which makes
		// getQAndAObject reject the form.
		if (center.currentUser != null) {
			tvNsrsbhValue.setText(center.currentUser.yhmc);
		}else{
			tvNsrsbhValue.setText("");
		}

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// 今天日期
		setDate();

		// listener is a field initialised when the activity is constructed, so it already exists
		// here.
		consult_sumbit.setOnClickListener(listener);

		radio_public.setOnClickListener(listener);
		radio_private.setOnClickListener(listener);
		radio_guo.setOnClickListener(listener);
		radio_di.setOnClickListener(listener);

		if (center.currentUser != null) {
			consult_phone.setText(center.currentUser.dhhm);
			consult_persion.setText(center.currentUser.yhmc);
		}

	}

	// 日期格式
	private void setDate() {
		final Calendar c = Calendar.getInstance();
		final int mYear = c.get(Calendar.YEAR);
		final int mMonth = c.get(Calendar.MONTH);
		final int mDay = c.get(Calendar.DAY_OF_MONTH);
		String year = String.valueOf(mYear);
		String month;
		String day;
		// Calendar.MONTH counts from 0, so 1 is added and values below 9 get a leading zero; for
		// example mMonth 2 and mDay 5 give "-03-05".
		if (mMonth < 9)
			month = "0" + String.valueOf((mMonth + 1));
		else
			month = String.valueOf((mMonth + 1));
		if (mDay < 10)
			day = "0" + String.valueOf(mDay);
		else
			day = String.valueOf(mDay);
		consult_date.setText(new StringBuilder().append(year).append("-")
				.append(month).append("-").append(day));
	}

	// 获得页面上的QandAObject
	private QandAObject getQAndAObject() {
		String title = consult_title.getText().toString();
		String content = consult_content.getText().toString();
		String persion = consult_persion.getText().toString();
		String phone = consult_phone.getText().toString();
		String date = consult_date.getText().toString();
		String identifyNumber = tvNsrsbhValue.getText().toString();

		QandAObject QandAObject;
		// Every field must be non-empty; otherwise the user gets a toast and null is returned,
		// which the submit branch treats as nothing to send.
		if (title != null && !"".equals(title) && content != null
				&& !"".equals(content) && persion != null
				&& !"".equals(persion) && phone != null && !"".equals(phone)
				&& identifyNumber != null && !"".equals(identifyNumber)
				&& date != null && !"".equals(date)) {
			QandAObject = new QandAObject();
			QandAObject.setZxbt(title);
			QandAObject.setZxnr(content);
			QandAObject.setZxr(persion);
			QandAObject.setZxdh(phone);
			QandAObject.setZxrq(date);
			QandAObject.setNsrsbh(identifyNumber);
			QandAObject.setSfgk(isPublic);
			QandAObject.setGdbz(strGdbz);
		} else {
			Toast.showToast(this, "请完善咨询信息");
			QandAObject = null;
		}
		return QandAObject;
	}

	private View.OnClickListener listener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.save:// 提交信息
				// 1.检查本地用户:是否登录
				// 2.网络是否可用
				// 3.提交信息并提示。
				if (mSaving) {
					Toast.showToast(ConsultActivity.this, "正在保存中，请等待...");
					break;
				}
				if (center.currentUser == null) {
					Toast.showToast(ConsultActivity.this, "您还未登录，请先登录");
					break;
				}
				QandAObject qoj = getQAndAObject();
				if (qoj != null) {
					if (ConnectionDetector.isConnectingToInternet(ConsultActivity.this)) {
						// The second argument is passed as an empty string, and the public flag is
						// converted to "1" or "0" here.
						center.bSendNszxQuss(center.currentUser.yhid, "",
								qoj.getZxbt(), qoj.getZxnr(), qoj.getZxr(),
								qoj.getZxdh(), qoj.getZxrq(),
								qoj.isSfgk() ? "1" : "0", qoj.getGdbz());
						beginWaitting();
						// Set only when a request was actually sent, so a failed login, form or
						// network check leaves submitting possible.
						mSaving = true;
					} else {
						Toast.showToast(ConsultActivity.this, "手机尚未联网，请检查设置");
					}
				}
				break;
			case R.id.radio_guo:
				strGdbz = "1";
				break;
			case R.id.radio_di:
				strGdbz = "2";
				break;
			case R.id.radio_public:
				isPublic = true;
				break;
			case R.id.radio_private:
				isPublic = false;
				break;
			default:
				break;
			}
		}
	};

	protected boolean mSaving;

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Only code 8896 is handled here; other codes go only to the base class call above. Both
		// outcomes clear mSaving, so a failed submit can be retried.
		if (iTransCode == 8896) {
			stopWaitting();
			mSaving = false;
			if (iRetCode == 0) {
				SendNszxQussResObj res = (SendNszxQussResObj) objRet;
				// On success the dialog's action finishes this activity.
				showDialog("保存咨询", "咨询提交成功，请等待回复", new Runnable() {
					@Override
					public void run() {
						finish();
					}
				});
			} else {
				Toast.showToast(this, "咨询提交失败," + strRetMsg);
			}
		}
	}

}
