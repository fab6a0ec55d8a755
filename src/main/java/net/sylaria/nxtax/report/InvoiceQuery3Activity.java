/*
 * Looks up taxpayer credit ratings and lists the returned rows. Either button clears the shared
 * arrayData list, sets bISBindingQ, sends the same center.bGetNsrxydjxx request and starts the
 * wait indicator. getDataFromServerFinished later stops the indicator and appends the items. The
 * inner adapter draws straight from arrayData and reads bISBindingQ at draw time to decide whether
 * the score rows appear.
 */
package net.sylaria.nxtax.report;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetNsrxydjxxItem;
import net.sylaria.center.struct.GetNsrxydjxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.login.LoginActivity;
import net.sylaria.utility.DateUtil;
import net.sylaria.utility.Toast;

/**
 * 纳税人信用查询
 */
public class InvoiceQuery3Activity extends BaseActivity {
	private EditText code_value;
	private EditText name_value;
	private TextView year_value;
	private LinearLayout lltmp;
	private ListView resultlist;
	private MyListAdapter adapter;

	/**
	 * Owned by the activity and read directly by MyListAdapter. Only a query button clears it and
	 * only the server callback fills it.
	 */
	private ArrayList<GetNsrxydjxxItem> arrayData = new ArrayList<GetNsrxydjxxItem>();
	/**
	 * True for the per-user query and false for the condition query. It is read whenever a row is
	 * drawn, not when data arrives, so the value set by the latest button press applies.
	 */
	private boolean bISBindingQ;

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_verifyinvoice3);

		code_value = (EditText) findViewById(R.id.code_value);
		name_value = (EditText) findViewById(R.id.name_value);
		year_value = (TextView) findViewById(R.id.year_value);
		lltmp = (LinearLayout) findViewById(R.id.lltmp);

		// 设置标题
		showTitle("纳税人信用查询");

		// Defaults to the current year, so a query can be sent without opening the year picker.
		year_value.setText(DateUtil.getCurYear());

		resultlist = (ListView) findViewById(R.id.resultlist);
		adapter = new MyListAdapter(this);
		resultlist.setAdapter(adapter);

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		year_value.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Builds sixteen consecutive year strings counting up from the hard-coded start
				// year. Index 0 is that year and index 15 is 15 years later, whatever the current
				// year is.
				int iThisYear = 2011;// 从哪一年开始
				int iMax = 16;
				String[] listData = new String[iMax];
				for (int i = 0; i < iMax; i++) {
					listData[i] = iThisYear + "";
					iThisYear++;
				}

				selectFromList(listData, -1, "选择信用年度", new ISelectList() {

					@Override
					public void onSelected(boolean isSuccess, String value,
							int iIndex) {
						if (isSuccess)
							year_value.setText(value);
					}
				});
			}
		});

		Button btnQuery = (Button) findViewById(R.id.btnQuery);
		btnQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lltmp.requestFocus();// 防止弹出输入法

				String strsbh = code_value.getText().toString();
				String strmc = name_value.getText().toString();
				String strnd = year_value.getText().toString();

				// Either the ID or the name must be non-empty, because the year alone is refused.
				// Only length is tested, so input made of spaces passes.
				if ((strsbh.length() == 0) && (strmc.length() == 0)) {
					Toast.showToast(InvoiceQuery3Activity.this, "请至少输入一个查询条件");
					return;
				}

				// Clearing and notifying before the request removes the old rows at once, so stale
				// results never sit beside the new answer.
				arrayData.clear();
				adapter.notifyDataSetChanged();

				// ＊＊＊输入的是纳税人识别号或名称，年度，查询
				bISBindingQ = false;
				center.bGetNsrxydjxx(strsbh, strmc, strnd, "");

				beginWaitting();
			}
		});

		Button btnMyQuery = (Button) findViewById(R.id.btnMyQuery);
		btnMyQuery.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lltmp.requestFocus();// 防止弹出输入法

				// Sends nothing unless a user is logged in and has at least one binding. With no
				// user it also opens the login screen.
				if (center.currentUser == null) {
					Toast.showToast(InvoiceQuery3Activity.this, "请先登录");
					gotoActivity(LoginActivity.class);
					return;
				}

				if (center.arrayAllMyBinding.size() == 0) {
					Toast.showToast(InvoiceQuery3Activity.this, "请先绑定纳税人");
					return;
				}

				String strsbh = "";
				String strmc = "";
				String strnd = year_value.getText().toString();

				arrayData.clear();
				adapter.notifyDataSetChanged();

				// ***按当前用户查询，显示信用分数及扣分明细
				bISBindingQ = true;
				// ID and name go empty and the user's yhid is passed instead, so the lookup
				// follows that user rather than typed conditions.
				center.bGetNsrxydjxx(strsbh, strmc, strnd,
						center.currentUser.yhid);

				beginWaitting();
			}
		});

		initHideSoftKeyboard(lltmp);
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Only this transaction code is handled here. An empty or null list and a non-zero return
		// code each end in a toast and leave arrayData empty.
		if (iTransCode == 6615) {
			stopWaitting();

			if (iRetCode == 0) {
				GetNsrxydjxxResObj netRes = (GetNsrxydjxxResObj) objRet;
				if (netRes.arrayData == null || netRes.arrayData.size() <= 0) {
					Toast.showToast(this, "未查到信用等级信息");
				} else {
					// Appends rather than replaces, which relies on the button handler having
					// cleared the list first.
					arrayData.addAll(netRes.arrayData);
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.showToast(InvoiceQuery3Activity.this, "请求数据失败,"
						+ strRetMsg);
			}
		}
	}

	private class MyListAdapter extends BaseAdapter {
		private LayoutInflater inflater;

		public MyListAdapter(Context context) {
			this.inflater = LayoutInflater.from(context);
		}

		public int getCount() {
			return (arrayData != null) ? arrayData.size() : 0;
		}

		public GetNsrxydjxxItem getItem(int position) {
			return arrayData.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			GetNsrxydjxxItem verifyBean = getItem(position);
			ViewHolder holder;
			// Reuses a recycled row only when it carries a holder tag. Otherwise it inflates a new
			// row and caches its text views in the tag.
			if (convertView != null && (convertView.getTag() != null)) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.xydj_list_item, null);
				holder = new ViewHolder();
				holder.tv01 = (TextView) convertView.findViewById(R.id.tv01);
				holder.tv02 = (TextView) convertView.findViewById(R.id.tv02);
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.tv3 = (TextView) convertView.findViewById(R.id.tv3);
				holder.tv4 = (TextView) convertView.findViewById(R.id.tv4);

				convertView.setTag(holder);
			}

			holder.tv01.setText("纳税人识别号：" + verifyBean.nsrsbh);
			holder.tv02.setText("纳税人名称：" + verifyBean.nsrmc);
			holder.tv1.setText("纳税人信用等级：" + verifyBean.xydj);

			// Visibility is set in both branches because a recycled row may have been drawn under
			// the other flag value.
			if (bISBindingQ) {
				holder.tv2.setVisibility(View.VISIBLE);
				holder.tv3.setVisibility(View.VISIBLE);
				holder.tv4.setVisibility(View.VISIBLE);

				holder.tv2.setText("纳税人信用分数：" + verifyBean.xyfs);
				holder.tv3.setText("纳税人信用分数扣分明细：");
				holder.tv4.setText(verifyBean.kfmx);
			} else {
				holder.tv2.setVisibility(View.GONE);
				holder.tv3.setVisibility(View.GONE);
				holder.tv4.setVisibility(View.GONE);
			}

			return convertView;
		}

		public class ViewHolder {
			TextView tv01;
			TextView tv02;

			TextView tv1;
			TextView tv2;
			TextView tv3;
			TextView tv4;
		}
	}
}
