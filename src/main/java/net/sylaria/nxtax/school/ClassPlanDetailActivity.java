/*
 * Shows one class's fields and fetched content, and lets the user enrol when a group id is
 * present. The class and group id arrive through the static mClassInfo and strGroupid, which the
 * caller sets before starting this activity. onCreate reads strGroupid to show or hide btnBaoming,
 * then setPageValue fills the fields and calls center.bGetClassDetail. getDataFromServerFinished
 * handles both the content reply and the reply to center.bSaveClassBmxx.
 */
package net.sylaria.nxtax.school;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import net.sylaria.center.struct.GetClassDetailResObj;
import net.sylaria.center.struct.GetClassListItem;
import net.sylaria.center.struct.SaveClassBmxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class ClassPlanDetailActivity extends BaseActivity {

	/**
	 * Set by ClassPlanActivity before this screen starts, and kept after it closes until a later
	 * row tap overwrites it.
	 */
	public static GetClassListItem mClassInfo = null;
	/**
	 * Empty means no group was chosen; the enrol button is then hidden, so inputBmrs cannot be
	 * reached.
	 */
	public static String strGroupid = "";

	private TextView classplandetail_intro;
	private TextView classplandetail_name;
	private TextView classplandetail_date;
	private TextView classplandetail_school;
	private TextView classplandetail_swjg;
	private TextView classplandetail_endtime;
	private TextView classplandetail_num;
	private TextView classplandetail_syrs;
	private Button btnBaoming;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_classplandetail);
		showTitle("课程安排");

		classplandetail_name = (TextView) findViewById(R.id.classplandetail_name);
		classplandetail_date = (TextView) findViewById(R.id.classplandetail_date);
		classplandetail_school = (TextView) findViewById(R.id.classplandetail_school);
		classplandetail_swjg = (TextView) findViewById(R.id.classplandetail_swjg);
		classplandetail_endtime = (TextView) findViewById(R.id.classplandetail_endtime);
		classplandetail_num = (TextView) findViewById(R.id.classplandetail_num);
		classplandetail_syrs = (TextView) findViewById(R.id.classplandetail_syrs);
		classplandetail_intro = (TextView) findViewById(R.id.classplandetail_intro);
		btnBaoming = (Button) findViewById(R.id.btnBaoming);

		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// Visibility is decided once in onCreate, so a later change to strGroupid does not update
		// it.
		if (strGroupid == null || strGroupid.length() == 0) {
			btnBaoming.setVisibility(View.GONE);
		} else {
			btnBaoming.setVisibility(View.VISIBLE);
		}

		btnBaoming.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				inputBmrs();
			}
		});

		setPageValue();
	}

	protected void inputBmrs() {
		// A null or empty syrs gives 0 and an empty choice list, but zdrs is parsed without a
		// guard and throws NumberFormatException when null or empty.
		int syrs = (mClassInfo.syrs == null || mClassInfo.syrs.length() == 0) ? 0 : Integer.parseInt(mClassInfo.syrs);
		int zdrs = Integer.parseInt(mClassInfo.zdrs);

		// syrs 4 and zdrs 2 give the choices "1" and "2".
		int nMaxSels = syrs < zdrs ? syrs : zdrs;

		String[] list = new String[nMaxSels];
		for (int i = 1; i <= nMaxSels; i++) {
			list[i - 1] = Integer.toString(i);
		}

		selectFromList(list, "请选择报名人数", new ISelectNsrSbh() {

			@Override
			public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {

				// The picked entry arrives in nsrsbh and is parsed back into a head count.
				if (isSuccess && nsrsbh != null && nsrsbh.length() > 0) {
					int bmrs = Integer.parseInt(nsrsbh);
					if (bmrs > 0) {

						if (center.bSaveClassBmxx(strGroupid, mClassInfo.kcid, bmrs)) {
							beginWaitting();
						} else {
							Toast.showToast(ClassPlanDetailActivity.this, "提交报名信息失败,请稍后重试");
						}
					} else {
						Toast.showToast(ClassPlanDetailActivity.this, "请选择报名人数");
					}
				}
			}
		});
	}

	private void setPageValue() {

		// Without a class, the fields keep their layout text and no content request is made.
		if (mClassInfo == null) {
			Toast.showToast(this, "课程信息为空");
			return;
		}

		// Values are shown as raw strings, unlike the list row, which formats kksj. The content
		// request that follows starts the wait indicator only when center.bGetClassDetail returns
		// true.
		classplandetail_name.setText(mClassInfo.kcmc);
		classplandetail_date.setText(mClassInfo.kksj);
		classplandetail_school.setText(mClassInfo.kcdz);
		classplandetail_swjg.setText(mClassInfo.swjg_mc);
		classplandetail_endtime.setText(mClassInfo.jssj);
		classplandetail_num.setText(mClassInfo.pxrs);
		classplandetail_syrs.setText(mClassInfo.syrs);

		// 获取课程内容
		if (center.bGetClassDetail(mClassInfo.kcid))
			beginWaitting();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 8904) {
			stopWaitting();
			if (iRetCode == 0) {
				GetClassDetailResObj netRes = (GetClassDetailResObj) objRet;
				// The intro is replaced only when rescode is "0" and content is non-null;
				// otherwise it keeps its previous text.
				if ("0".equals(netRes.rescode)) {
					if (netRes.content != null) {
						classplandetail_intro.setText(netRes.content);
					}
				} else {
					Toast.showToast(this, "课程内容未能获得：" + (netRes.resmess == null ? "(无错误信息)" : netRes.resmess));
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		} else if (iTransCode == 8905) {
			stopWaitting();
			if (iRetCode == 0) {
				SaveClassBmxxResObj netRes = (SaveClassBmxxResObj) objRet;

				if ("0".equals(netRes.bmjg)) {

					if (netRes.bmbh != null && netRes.bmbh.length() > 0) {
						// Passes a null callback, so unlike the list screen nothing reloads, and
						// the syrs shown here stays as it was before enrolment.
						showDialog("课程报名", "报名成功，您的报名编号是" + netRes.bmbh, null);
					} else {
						showDialog("课程报名", "报名失败，报名编号为空", null);
					}

				} else {
					Toast.showToast(this, "报名失败：" + (netRes.mess == null ? "(无错误信息)" : netRes.mess));
				}

			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

}
