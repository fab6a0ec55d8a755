/*
 * Collects an appointment request for the enterprise whose id and name sit in the static fields
 * `strGroupid` and `strNsrmc`, and submits it. Those fields must be set before the activity
 * starts, because `onCreate` reads them and `initSwjgList` closes the screen when the id is
 * missing. Two agency lists load one after the other: the "1" reply fills `mBsjgObjGs` and then
 * requests "2", which fills `mBsjgObjDs`. The "国税"/"地税" text in `tvjglx` picks which list
 * `selectSwjg` offers and which `getAppointmentInfo` reads. The chosen position is kept as the tag
 * of `appointmentcontent_suboffice`. `doSave` validates through `getAppointmentInfo`, sends
 * `bSendYyfw`, and the reply shows the returned number.
 */
package net.sylaria.nxtax.yyfw;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetSjswjgListResObj;
import net.sylaria.center.struct.SendYyfwResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.DateTimePickDialogUtil;
import net.sylaria.utility.Toast;

/**
 * 预约内容信息项
 */
public class AppointmentContentActivity extends BaseActivity {
	/** 预约对象 */
	private ReservationObjcet object;

	/** 数据访问对象：预约所属机构 */
	private GetSjswjgListResObj mBsjgObjGs = null;
	/**
	 * Filled by the second agency query ("2"). It is read when `tvjglx` shows anything other than
	 * "国税".
	 */
	private GetSjswjgListResObj mBsjgObjDs = null;

	/** 当前正在查询 */
	private String strCurrentGetTypeListOf;

	/** 税务机关 */
	private TextView appointmentcontent_suboffice;
	/**
	 * Tapping this row opens the agency chooser in `selectSwjg`.
	 */
	private LinearLayout llSwjg;

	/** 预约事项 */
	private TextView appointmentcontent_taxitem;
	private LinearLayout llYysx;

	/** 预约标题 */
	private EditText etYybt;

	/** 预约事项内容 */
	private EditText appointmentcontent_item;

	/** 预约时间 */
	private TextView appointmentcontent_date;
	/**
	 * Tapping this row opens a date-time picker that writes its result into
	 * `appointmentcontent_date`.
	 */
	private LinearLayout llYysj;

	/** 申请人 */
	private EditText appointmentcontent_applypersion;

	/** 申请日期 */
	private TextView appointmentcontent_applydate;
	/**
	 * Hidden in `onCreate`, and the application date is always sent as an empty string.
	 */
	private LinearLayout llSqrq;

	/** 联系电话 */
	private EditText appointmentcontent_applyphone;

	/** 证件号码 */
	private TextView appointmentcontent_identifyNumber;

	/** 纳税人识别号及名称 */
	public static String strGroupid = null;
	/**
	 * Shown in the identification field and copied into the saved object.
	 */
	public static String strNsrmc = null;

	/**
	 * The agency-type selector. Its text decides both the agency list used and the "1"/"2" code
	 * sent with the request.
	 */
	private LinearLayout lljglx;
	private TextView tvjglx;

	private List<CodeInfo> sssxList = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.interactive_appointmentinfo);

		appointmentcontent_suboffice = (TextView) findViewById(R.id.appointmentcontent_suboffice);
		llSwjg = (LinearLayout) findViewById(R.id.llSwjg);

		appointmentcontent_taxitem = (TextView) findViewById(R.id.appointmentcontent_taxitem);
		llYysx = (LinearLayout) findViewById(R.id.llYysx);

		etYybt = (EditText) findViewById(R.id.etYybt);

		appointmentcontent_item = (EditText) findViewById(R.id.appointmentcontent_item);

		llYysj = (LinearLayout) findViewById(R.id.llYysj);
		appointmentcontent_date = (TextView) findViewById(R.id.appointmentcontent_date);

		appointmentcontent_applypersion = (EditText) findViewById(R.id.appointmentcontent_applypersion);

		llSqrq = (LinearLayout) findViewById(R.id.llSqrq);
		// The application date is not entered on this form.
		llSqrq.setVisibility(View.GONE);

		appointmentcontent_applyphone = (EditText) findViewById(R.id.appointmentcontent_applyphone);

		appointmentcontent_identifyNumber = (TextView) findViewById(R.id.appointmentcontent_identifyNumber);

		lljglx = (LinearLayout) findViewById(R.id.lljglx);
		tvjglx = (TextView) findViewById(R.id.tvjglx);
		// Starts on the first type, which matches the first list requested.
		tvjglx.setText("国税");

		// A tag of -1 means no agency is chosen, and `getAppointmentInfo` rejects any negative
		// index.
		appointmentcontent_suboffice.setTag(-1);
		appointmentcontent_suboffice.setText("");

		appointmentcontent_identifyNumber
				.setText(AppointmentContentActivity.strNsrmc);

		showTitle("预约服务");
		showSaveButton("保存", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doSave();
			}
		});

		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppointmentContentActivity.this.finish();
			}
		});

		lljglx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String[] listData = new String[] { "国税", "地税" };
				// Preselects the current type in the picker: 0 for "国税", otherwise 1.
				int defaultIndex = tvjglx.getText().toString().equals("国税") ? 0
						: 1;
				selectFromList(listData, defaultIndex, "选择机构类型",
						new ISelectList() {

							@Override
							public void onSelected(boolean isSuccess,
									String selectedValue, int selectedIndex) {
								// Clears the agency only on a real change, because an index into
								// one list means nothing in the other.
								if (isSuccess
										&& (!tvjglx.getText().toString()
												.equals(selectedValue))) {
									tvjglx.setText(selectedValue);

									appointmentcontent_suboffice.setTag(-1);
									appointmentcontent_suboffice.setText("");
								}
							}
						});
			}
		});

		llSwjg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectSwjg();
			}
		});

		llYysx.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectYysx();
			}
		});

		llYysj.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				DateTimePickDialogUtil dlg = new DateTimePickDialogUtil(
						AppointmentContentActivity.this, null);
				dlg.dateTimePicKDialog(appointmentcontent_date, null);
			}
		});

		// 查询所属税务机关
		initSwjgList();

		// 智能隐藏软键盘
		initHideSoftKeyboard(appointmentcontent_suboffice);
	}

	/**
	 * 初始化
	 */
	private void initSwjgList() {
		// Without an enterprise id no agency list can be requested, so the screen closes at once.
		if ((strGroupid == null) || (strGroupid.length() == 0)) {
			Toast.showToast(this, "未选定企业，不能预约");
			finish();
			return;
		}

		center.bGetYybsjg(strGroupid, "1");
		// Marks which list the coming reply belongs to, so `getDataFromServerFinished` knows which
		// field to fill and whether a second request follows.
		strCurrentGetTypeListOf = "1";
		beginWaitting();
	}

	/**
	 * Offers the agency names of the list matching the current type. It returns silently if that
	 * list has not arrived or is empty.
	 */
	protected void selectSwjg() {
		String[] listData = null;
		if (tvjglx.getText().toString().equals("国税")) {
			if (mBsjgObjGs != null) {
				listData = mBsjgObjGs.getNameStringList();
			}
		} else {
			if (mBsjgObjDs != null) {
				listData = mBsjgObjDs.getNameStringList();
			}
		}

		if ((listData == null) || (listData.length == 0)) {
			return;
		}

		// 当前选中项
		int selItem = -1;
		// The stored index, possibly -1, is passed on as the picker's preselection.
		Integer idxObj = (Integer) appointmentcontent_suboffice.getTag();
		if (idxObj != null) {
			selItem = idxObj.intValue();
		}

		selectFromList(listData, selItem, "选择税务机构", new ISelectList() {

			@Override
			public void onSelected(boolean isSuccess, String selectedValue,
					int selectedIndex) {
				if (isSuccess) {
					appointmentcontent_suboffice.setText(selectedValue);
					// The index is later used by `getAppointmentInfo` to look up `strCodeValue` in
					// the same list.
					appointmentcontent_suboffice.setTag(Integer
							.valueOf(selectedIndex));
				}
			}
		});
	}

	protected void selectYysx() {
		// `getAppointmentInfo` reads this view's tag as the item code and its text as the item
		// name.
		setTypeCodeList("ITEM_TYPE", "选择预约事项",
				appointmentcontent_taxitem, null);
	}

	/**
	 * 保存数据
	 */
	protected void doSave() {
		// A null result means a message was already shown, so no request is sent.
		object = getAppointmentInfo();
		if (object == null) {
			return;
		}

		if (!ConnectionDetector.isConnectingToInternet(this)) {
			Toast.showToast(this, "未联网，请检查网络设置");
			return;
		}

		// The agency-type code uses the same rule as `setGdbz`: "1" for "国税", otherwise "2".
		center.bSendYyfw(center.currentUser.yhid,
				object.getYysj(), object.getSssxmc(), object.getSssxdm(),
				object.getYysxnr(), object.getFjdm(), object.getSqr(),
				object.getSqrdh(), object.getSqrq(), object.getYybt(),
				(tvjglx.getText().toString().equals("国税") ? "1" : "2"),
				AppointmentContentActivity.strGroupid);
		beginWaitting();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {

		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		// The reply to an agency-list query. Success or failure of the first reply still triggers
		// the second query, so the wait indicator stays up until both have returned.
		if (iTransCode == 8915) {

			if (iRetCode == 0) {
				GetSjswjgListResObj netRes = (GetSjswjgListResObj) objRet;
				if (netRes == null) {
					Toast.showToast(this, "查询预约税务机构列表失败，请稍后退出重试");
				} else {
					if (strCurrentGetTypeListOf.equals("1")) {
						mBsjgObjGs = netRes;
					} else {
						mBsjgObjDs = netRes;
					}
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}

			// Chains the "2" query after the "1" reply and stops waiting only after the second
			// one.
			if (strCurrentGetTypeListOf.equals("1")) {
				strCurrentGetTypeListOf = "2";
				center.bGetYybsjg(strGroupid, "2");
			} else {
				stopWaitting();
			}

		} else if (iTransCode == 8899) {

			// Stops waiting for the submit reply before any message or dialog appears.
			stopWaitting();

			if (iRetCode == 0) {
				SendYyfwResObj netRes = (SendYyfwResObj) objRet;
				if (netRes == null) {
					Toast.showToast(this, "预约申请提交失败");
				} else {
					// On success, shows the appointment number and closes the form when the
					// dialog's action runs.
					showDialog(
							"预约申请",
							"申请提交成功，您的预约编号是" + netRes.strYyBh + ",稍后请查看回复信息",
							new Runnable() {

								@Override
								public void run() {
									AppointmentContentActivity.this.finish();
								}
							});
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

	/**
	 * Builds the request from the form. On the first missing or invalid field it shows a message
	 * and returns null.
	 */
	private ReservationObjcet getAppointmentInfo() {
		GetSjswjgListResObj mBsjgObj = null;
		if (tvjglx.getText().toString().equals("国税")) {
			if (mBsjgObjGs != null) {
				mBsjgObj = mBsjgObjGs;
			}
		} else {
			if (mBsjgObjDs != null) {
				mBsjgObj = mBsjgObjDs;
			}
		}

		// Reached when the list for the current type never loaded, even if a name is displayed.
		if ((mBsjgObj == null) || (mBsjgObj.list == null)) {
			Toast.showToast(this, "请选择税务机构");
			return null;
		}

		ReservationObjcet object;

		Integer idxObj = (Integer) appointmentcontent_suboffice.getTag();
		if (idxObj == null) {
			Toast.showToast(this, "请选择税务机构");
			return null;
		}

		int idx = idxObj.intValue();

		// Rejects -1 and stale positions. For example, with 3 agencies only indexes 0 to 2 pass.
		if ((idx < 0) || (idx >= mBsjgObj.list.size())) {
			Toast.showToast(this, "请选择税务机构");
			return null;
		}

		String suboffice = mBsjgObj.list.get(idx).strCodeValue;
		// The tag is null if no item was ever chosen, and the check below then fails.
		String taxitem = (String) appointmentcontent_taxitem.getTag();
		String date = appointmentcontent_date.getText().toString();
		String item = appointmentcontent_item.getText().toString();
		String applypersion = appointmentcontent_applypersion.getText()
				.toString();
		String applydate = "";
		String applyphone = appointmentcontent_applyphone.getText().toString();

		if ((suboffice == null) || ("".equals(suboffice)) || (taxitem == null)
				|| ("".equals(taxitem)) || (item == null)
				|| ("".equals(item)) || (applypersion == null)
				|| ("".equals(applypersion)) || (applyphone == null)
				|| ("".equals(applyphone)) || (date == null)
				|| ("".equals(date))) {
			Toast.showToast(this, "请完善预约信息");
			return null;
		}

		String yybt = etYybt.getText().toString();
		if ((yybt == null) || (yybt.length() == 0)) {
			Toast.showToast(this, "请完善预约信息");
			return null;
		}

		// Compares strings, not dates, so this relies on the picked text using the same
		// year-month-day layout. Any time before 23:59 today sorts lower and is rejected, which
		// effectively requires a later day.
		Calendar c = Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd 23:59");
		String sysdateStr = sdf.format(c.getTime());
		if (sysdateStr.compareTo(date) > 0) {
			Toast.showToast(this, "预约时间必须大于当前日期，请重新选择");
			return null;
		}

		object = new ReservationObjcet();
		object.setFjdm(suboffice);
		object.setSssxdm(taxitem);
		object.setSssxmc(appointmentcontent_taxitem.getText().toString());
		// Appends seconds to the picked text.
		object.setYysj(date + ":00");
		object.setYysxnr(item);
		object.setSqr(applypersion);
		object.setSqrq(applydate);
		object.setSqrdh(applyphone);
		object.setYybt(yybt);
		object.setGdbz(tvjglx.getText().toString().equals("国税") ? "1" : "2");
		object.setNsrmc(strNsrmc);
		return object;
	}
}
