/*
 * Lets the user enter an ID-card number and a start and end period, sends that query through the
 * inherited center object, and shows the reply in a dialog. onCreate wires up the two date rows,
 * which hand their TextViews to the date picker, and the query button, which checks the three
 * inputs before calling bGetZrrGrsdsxx and starting the wait indicator. The reply comes back
 * through getDataFromServerFinished, which stops the wait indicator and then either passes the
 * result object to createWindow or shows a toast with the server message. createWindow builds a
 * ListView backed by MyResultAdapter, whose first row is a header with the person's details and
 * whose later rows show one returned period each.
 */
package net.sylaria.nxtax.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import net.sylaria.center.struct.GetZrrGrsdsxxItem;
import net.sylaria.center.struct.GetZrrGrsdsxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.DateUtil;
import net.sylaria.utility.Toast;
import net.sylaria.utility.YYYYMMDatePickerDialog;

public class ZrrGrsdsQueryActivity extends BaseActivity {

	private LinearLayout lltmp;
	private RelativeLayout rl_date1, rl_date2;
	private EditText etsfz;
	private TextView tvdate11, tvdate21;
	private Button btnquery;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.zrrgrsds_query);
		lltmp = (LinearLayout) findViewById(R.id.lltmp);
		rl_date1 = (RelativeLayout) findViewById(R.id.rl_date1);
		rl_date2 = (RelativeLayout) findViewById(R.id.rl_date2);
		etsfz = (EditText) findViewById(R.id.etsfz);
		tvdate11 = (TextView) findViewById(R.id.tvdate11);
		tvdate21 = (TextView) findViewById(R.id.tvdate21);
		btnquery = (Button) findViewById(R.id.btnquery);

		showTitle("个税信息查询");
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ZrrGrsdsQueryActivity.this.finish();
			}
		});

		initHideSoftKeyboard(lltmp);

		rl_date1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lltmp.requestFocus();
				// tvdate11 is the view whose text the query button later reads as the start date;
				// the callback is empty, so a picked date reaches the query only through that
				// view's text.
				YYYYMMDatePickerDialog.selectDate("yyyy-mm-dd",
						ZrrGrsdsQueryActivity.this, tvdate11,
						new YYYYMMDatePickerDialog.ISelectDate() {

							@Override
							public void onSelected(boolean isSuccess,
									String newDate) {
							}
						});
			}
		});

		rl_date2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lltmp.requestFocus();
				// Same arrangement as the first row, with tvdate21 supplying the end date.
				YYYYMMDatePickerDialog.selectDate("yyyy-mm-dd",
						ZrrGrsdsQueryActivity.this, tvdate21,
						new YYYYMMDatePickerDialog.ISelectDate() {

							@Override
							public void onSelected(boolean isSuccess,
									String newDate) {
							}
						});
			}
		});

		btnquery.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				lltmp.requestFocus();
				// All three inputs are trimmed, so a field holding only spaces counts as empty in
				// the checks below.
				String strSfz = etsfz.getText().toString().trim();
				String strDate1 = tvdate11.getText().toString().trim();
				String strDate2 = tvdate21.getText().toString().trim();
				if (strSfz.equals("")) {
					Toast.showToast(ZrrGrsdsQueryActivity.this, "请输入身份证号");
					return;
				}
				// Both dates are set to the current date at the end of onCreate, so this check
				// only fails if a view's text was emptied after that.
				if (strDate1.length() == 0 || strDate2.length() == 0) {
					Toast.showToast(ZrrGrsdsQueryActivity.this, "请选择所属时期");
					return;
				}

				// When there is no connection, no request is sent and the wait indicator is not
				// started.
				if (ConnectionDetector
						.isConnectingToInternet(ZrrGrsdsQueryActivity.this)) {
					center.bGetZrrGrsdsxx(strSfz, strDate1, strDate2);
					beginWaitting();
				}
			}
		});

		// The period views are filled after the listeners are set, so a query can be sent without
		// picking any date.
		tvdate11.setText(DateUtil.getCurDate());
		tvdate21.setText(DateUtil.getCurDate());
	}

	/**
	 * Holds a row's views in the row's tag so getView finds them again without repeated lookups;
	 * ll3 holds the third label/value pair, which the header row hides.
	 */
	public class ViewHolder {
		LinearLayout ll3;
		TextView tv11, tv12, tv21, tv22, tv31, tv32;
	}

	View mainView;
	ListView lvResult;
	MyResultAdapter adapter;

	public class MyResultAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public GetZrrGrsdsxxResObj netRes;

		public MyResultAdapter(Context context) {
			inflater = LayoutInflater.from(context);
			netRes = null;
		}

		public void initData(GetZrrGrsdsxxResObj obj) {
			netRes = obj;
		}

		@Override
		public int getCount() {
			// The extra row is the header: with three items in arrayData this returns 4, and
			// position 2 shows arrayData.get(1); before initData the list has no rows.
			return netRes == null ? 0 : (netRes.arrayData.size() + 1);
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// A recycled view without a tag is inflated anew, since it has no holder to reuse.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.zrrgrsds_listitem, null);
				holder = new ViewHolder();
				holder.ll3 = (LinearLayout) convertView.findViewById(R.id.ll3);
				holder.tv11 = (TextView) convertView.findViewById(R.id.tv11);
				holder.tv12 = (TextView) convertView.findViewById(R.id.tv12);
				holder.tv21 = (TextView) convertView.findViewById(R.id.tv21);
				holder.tv22 = (TextView) convertView.findViewById(R.id.tv22);
				holder.tv31 = (TextView) convertView.findViewById(R.id.tv31);
				holder.tv32 = (TextView) convertView.findViewById(R.id.tv32);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (position == 0) {
				// ll3 visibility is set in both branches because a recycled row may have last
				// shown the other kind of row.
				holder.ll3.setVisibility(View.GONE);
				holder.tv11.setText("身份证号码");
				holder.tv12.setText(netRes.sfzhm);
				holder.tv21.setText("纳税人名称");
				holder.tv22.setText(netRes.nsrmc);
			} else {
				GetZrrGrsdsxxItem info = netRes.arrayData.get(position - 1);
				holder.ll3.setVisibility(View.VISIBLE);
				holder.tv11.setText("所属时期起");
				holder.tv12.setText(info.sssqq);
				holder.tv21.setText("所属时期止");
				holder.tv22.setText(info.sssqz);
				holder.tv31.setText("税额");
				holder.tv32.setText(info.se);
			}

			return convertView;
		}
	}

	public void createWindow(Context c, GetZrrGrsdsxxResObj obj) {
		AlertDialog.Builder builder = new AlertDialog.Builder(c);

		// Each call builds a new view and adapter and stores them in the fields, replacing those
		// of any earlier result.
		mainView = LayoutInflater.from(this).inflate(R.layout.sscx_result, null);
		lvResult = (ListView) mainView.findViewById(R.id.lvResult);
		adapter = new MyResultAdapter(this);
		adapter.initData(obj);
		lvResult.setAdapter(adapter);

		// The dialog is not cancelable, so only the close button dismisses it.
		builder.setCancelable(false);
		builder.setTitle("查询结果")
				.setView(mainView)
				.setNegativeButton("关闭",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						}).show();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// The superclass sees every reply first; this method handles only code 5540 and leaves
		// other codes to it.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 5540) {
			stopWaitting();
			if (iRetCode == 0) {
				GetZrrGrsdsxxResObj netRes = (GetZrrGrsdsxxResObj) objRet;
				createWindow(this, netRes);
			} else {
				Toast.showToast(this, "请求类型数据失败," + strRetMsg);
				return;
			}
		}
	}
}
