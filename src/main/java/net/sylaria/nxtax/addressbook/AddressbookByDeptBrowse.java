/*
 * Shows the people under one department as a list grouped by department name, opened with swjg_dm,
 * swjg_mc and isleaf intent extras. onCreate reads the extras in initView, then beginNextQuery
 * sends one of two center requests depending on isleaf and shows a wait indicator.
 * getDataFromServerFinished turns the reply into GetSelfAddressSwjgListItem rows in arrayData and
 * refreshes MyBAdapter. The adapter draws each row with a group header, a name, and a total count
 * under the last row. Tapping a name opens AddressBookDetailActivity.
 */
package net.sylaria.nxtax.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetSelfAddressSwjgListItem;
import net.sylaria.center.struct.GetSelfAddressSwjgListResObj;
import net.sylaria.center.struct.GetSwjgAddressBookListItem;
import net.sylaria.center.struct.GetSwjgAddressBookListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 部门通讯录
 */
public class AddressbookByDeptBrowse extends BaseActivity {
	/**
	 * Holds a row's child views so a recycled row is bound without looking them up again.
	 */
	class ViewHolder {
		TextView tvLetter;
		ImageView userhead;
		TextView tvTitle;
		View line;
		RelativeLayout rlPerson;
		TextView tvcount;
	}

	/**
	 * Binds arrayData rows to the news2_item layout; getCount and getItem read the activity's list
	 * directly, so notifyDataSetChanged must follow every change to it.
	 */
	public class MyBAdapter extends BaseAdapter {
		private Context mContext;

		public MyBAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return arrayData.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			// A new row is inflated and its holder stored as the view's tag only when no recycled
			// view is given; otherwise the stored tag is reused.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.news2_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				viewHolder.line = convertView.findViewById(R.id.line);
				viewHolder.rlPerson = (RelativeLayout) convertView
						.findViewById(R.id.rl_person);
				viewHolder.userhead = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tvcount = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final GetSelfAddressSwjgListItem info = (GetSelfAddressSwjgListItem) getItem(position);
			{
				// The department header and divider appear only where swjg_mc differs from the row
				// before, so equal names must sit next to each other; for names X, X, Y the
				// headers show on rows 0 and 2.
				if (position != 0
						&& ((GetSelfAddressSwjgListItem) getItem(position - 1)).swjg_mc
								.equals(info.swjg_mc)) {
					viewHolder.tvLetter.setVisibility(View.GONE);
					viewHolder.line.setVisibility(View.GONE);
				} else {
					viewHolder.tvLetter.setVisibility(View.VISIBLE);
					viewHolder.line.setVisibility(View.VISIBLE);
					viewHolder.tvLetter.setText(info.swjg_mc);
				}
			}
			viewHolder.tvTitle.setText(info.swryxm);
			// Only the last row shows the total: with 5 rows, row 4 reads 共5个联系人. Every other row
			// hides it, which also resets recycled views.
			if (position == arrayData.size() - 1) {
				viewHolder.tvcount.setVisibility(View.VISIBLE);
				viewHolder.tvcount.setText("共" + arrayData.size() + "个联系人");
			} else {
				viewHolder.tvcount.setVisibility(View.GONE);
			}
			// A new listener is set on each bind so that a recycled row opens the entry it now
			// shows.
			viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, AddressBookDetailActivity.class);
					intent.putExtra("swry_dm", info.swry_dm);
					intent.putExtra("swryxm", info.swryxm);
					intent.putExtra("swjg_mc", info.swjg_mc);
					intent.putExtra("zw", info.zw);
					// These rows carry no phone fields, so the detail screen gets empty lxdh and
					// bgdh.
					intent.putExtra("lxdh", "");
					intent.putExtra("bgdh", "");
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}
	}

	private ListView listView;
	private MyBAdapter adapter;
	/**
	 * Filled only by the reply callback and never cleared, so each activity instance shows the
	 * result of the single query sent in onCreate.
	 */
	private ArrayList<GetSelfAddressSwjgListItem> arrayData = new ArrayList<GetSelfAddressSwjgListItem>();
	private String isleaf;
	private String swjg_dm;
	private String swjg_mc;
	private TextView tvdeptname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addressbook_deptbrowse);
		showTitle("部门通讯录");
		showBackButton(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressbookByDeptBrowse.this.finish();
			}
		});
		// initView must run first, because it loads isleaf and swjg_dm from the intent and
		// beginNextQuery reads them.
		initView();
		beginNextQuery();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.address_list);
		adapter = new MyBAdapter(this);
		listView.setAdapter(adapter);
		Intent intent = getIntent();
		swjg_dm = intent.getStringExtra("swjg_dm");
		swjg_mc = intent.getStringExtra("swjg_mc");
		isleaf = intent.getStringExtra("isleaf");
		tvdeptname = (TextView) findViewById(R.id.tvdeptname);
		tvdeptname.setText(swjg_mc);
	}

	protected void beginNextQuery() {
		// An isleaf of "0" calls bGetSwjgAddressBookList with an empty second argument; any other
		// value calls bGetSelfAddressSwjgList. The wait indicator stays up until the callback
		// handles code 5520 or 5522.
		if (isleaf.equals("0")) {
			center.bGetSwjgAddressBookList(swjg_dm, "");
		} else {
			center.bGetSelfAddressSwjgList(swjg_dm);
		}
		beginWaitting();
	}

	// 网络请求回调函数
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (this != mTopActivity) // every screen hears every reply: only the screen on top asked for it
			return;
		// A 5520 reply already holds GetSelfAddressSwjgListItem entries, which are appended
		// unchanged; both codes clear the wait indicator whether or not the request succeeded.
		if (iTransCode == 5520) {
			stopWaitting();
			if (iRetCode == 0) {
				GetSelfAddressSwjgListResObj netRes = (GetSelfAddressSwjgListResObj) objRet;
				for (int i = 0; i < netRes.arrayData.size(); i++) {
					this.arrayData.add(netRes.arrayData.get(i));
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		} else if (iTransCode == 5522) {
			stopWaitting();
			if (iRetCode == 0) {
				GetSwjgAddressBookListResObj netRes = (GetSwjgAddressBookListResObj) objRet;
				for (int i = 0; i < netRes.arrayData.size(); i++) {
					GetSwjgAddressBookListItem info = netRes.arrayData.get(i);
					GetSelfAddressSwjgListItem item = new GetSelfAddressSwjgListItem();
					item.swjg_dm = "";
					item.swjg_mc = info.swjg_mc;
					item.isleaf = "0";
					item.swry_dm = info.swry_dm;
					item.swryxm = info.swryxm;
					item.zw = info.zw;
					this.arrayData.add(item);
				}
				adapter.notifyDataSetChanged();
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}
}
