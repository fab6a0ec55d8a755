/*
 * Paged list of items filtered by the public static conditions in ZcfgQueryActivity. A pull from
 * the top clears the list and requests from offset 0. A pull from the bottom requests from the
 * current row count. The 8885 reply appends rows. The query button opens ZcfgQueryActivity for a
 * result, and result 200 reloads the list from the start. Tapping a row opens ZcfgDetailActivity
 * with that row's id, title and date.
 */
package net.sylaria.nxtax.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.GetZcfgListItem;
import net.sylaria.center.struct.GetZcfgListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

// 政策法规
public class ZcfgListActivity extends BaseActivity {
	
	private PullToRefreshListView noticelist_listview;
	PullRefreshListMgr pullRefreshListMgr;
	private List<GetZcfgListItem> noticeList = new ArrayList<GetZcfgListItem>();
	private ZcfgListAdapter adapter;
	private Button btn_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxinfo_notice);
		showTitle("政策法规");
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// showSaveButton returns the button it shows, and it is kept in btn_city.
		this.btn_city = showSaveButton("查询条件", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//弹出对话框
				Intent intent = new Intent();
				intent.setClass(ZcfgListActivity.this, ZcfgQueryActivity.class);
				// Request code 10 is the one onActivityResult checks for.
				startActivityForResult(intent, 10);
			}
		});

		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		noticelist_listview = (PullToRefreshListView) findViewById(R.id.noticelist_listview);

		pullRefreshListMgr.init(this, noticelist_listview,
				pullRefreshListMgr.new TopBottomListener() {
			@Override
			public void onTopRefresh() {
				clearData();
				beginNextQuery(true);
			}
			
			@Override
			public void onBottomRefresh(int nextPageNo) {
				beginNextQuery(false);
			}
		});


		adapter = new ZcfgListAdapter(ZcfgListActivity.this);
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

		beginNextQuery(true);
	}

	// 查询下一页数据
	protected void beginNextQuery(boolean isFirst) {
		int startId = 0;
		if(!isFirst){
			startId = adapter.myLists.size();
		}
		center.bGetZcfgList(ZcfgQueryActivity.strTitle, ZcfgQueryActivity.strFwrq_q,
				ZcfgQueryActivity.strFwrq_z, ZcfgQueryActivity.strFglb, ZcfgQueryActivity.strFglx,
				ZcfgQueryActivity.strZh, startId);
		beginWaitting();
	}

	// 清除显示数据
	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// ZcfgQueryActivity sets 200 only when its query is confirmed. Back or cancel gives no
		// 200, so the list stays as it is.
		if (requestCode == 10 && resultCode == 200) {
			//查询条件按钮
			clearData();
			beginNextQuery(true);
		}
	}	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 8885) {
			this.stopWaitting();
			if (iRetCode == 0) {
				GetZcfgListResObj netRes = (GetZcfgListResObj) objRet;
				// The page size comes from each reply. With a page size of 20, a reply of 13 rows
				// marks loading as done, while a full 20 does not. A later bottom pull may then
				// return 0 rows, which also shows the no-record toast.
				adapter.pageSize = netRes.iPageSize;
				adapter.myLists.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();
				//小于一页数据认为加载完毕
				boolean bLoadDone = netRes.arrayData.size() < adapter.pageSize;
				pullRefreshListMgr.afterNetCallback(bLoadDone,0);

				if (netRes.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(),
							R.string.h_no_record);
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// On failure the refresh indicator is ended directly here.
				noticelist_listview.onRefreshComplete();
			}
		}
	}

	// 列表适配器
	public class ZcfgListAdapter extends BaseAdapter {
		private LayoutInflater my_layout_inflater;
		private Context my_context;
		public int pageSize = 0;
		public List<GetZcfgListItem> myLists = new LinkedList<GetZcfgListItem>();
		/**
		 * One holder field is shared and reassigned on each getView call, pointing at the holder
		 * of the row being bound.
		 */
		ViewHolder gc = null;

		public ZcfgListAdapter(Context context) {
			my_context = context;
		}

		@Override
		public int getCount() {
			return myLists == null ? 0 : myLists.size();
		}

		@Override
		public Object getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			// The inflater is looked up only when a new row view has to be inflated.
			if (view == null) {
				my_layout_inflater = (LayoutInflater) my_context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = my_layout_inflater.inflate(
						R.layout.taxinfo_notice_listitem, null);
				gc = new ViewHolder();
				gc.rl_realtive = (LinearLayout) view
						.findViewById(R.id.notice_realtive);
				gc.tv_title = (TextView) view.findViewById(R.id.notice_title);
				gc.tv_date = (TextView) view.findViewById(R.id.notice_date);
				view.setTag(gc);
			} else {
				gc = (ViewHolder) view.getTag();
			}

			// The item is captured as final so that each row's click listener opens its own item.
			final GetZcfgListItem data = myLists.get(position);
			gc.tv_title.setText(SyTaxUtils.standardizationString(data.strFgBt, 35));
			gc.tv_date.setText(SyTaxUtils.formatDate(data.strFwrq));

			// The listener is replaced on each bind so that a recycled row opens the item now
			// shown in it.
			gc.rl_realtive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("id", data.strFgId);
					intent.putExtra("bt", data.strFgBt);
					intent.putExtra("rq", data.strFwrq);
					intent.setClass(my_context, ZcfgDetailActivity.class);
					my_context.startActivity(intent);
				}
			});


			return view;
		}
	}

	// 提供给适配器内元素使用的类
	public class ViewHolder {
		LinearLayout rl_realtive;
		TextView tv_title;
		TextView tv_date;
	}
}
