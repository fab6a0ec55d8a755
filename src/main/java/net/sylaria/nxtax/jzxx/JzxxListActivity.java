/*
 * Shows the logged-in user's letters as a pull-to-refresh list, fetched in pages from an offset. A
 * resume or a pull at the top clears the list and requests from offset 0. A pull at the bottom
 * requests from the number of rows already loaded. Replies arrive asynchronously in
 * getDataFromServerFinished under transaction code 9981 and are appended. Tapping a row stores its
 * item in JzxxDetailActivity.mCurrentItem and opens that screen. The write button opens
 * SaveJzxxActivity only when a user is logged in.
 */
package net.sylaria.nxtax.jzxx;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetJzxxListItem;
import net.sylaria.center.struct.GetJzxxListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class JzxxListActivity extends BaseActivity {

	private PullRefreshListMgr pullRefreshListMgr;
	private PullToRefreshListView interactive_listview;
	private JzxxListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interactive_appointmentlist);
		showTitle("局长信箱");
		showSaveButton("写信", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				gotoNewAppointPage();
			}
		});
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		initListView();
	}

	protected void gotoNewAppointPage() {
		// SaveJzxxActivity reads center.currentUser as soon as it is created, so it is only opened
		// when a user is logged in.
		if (center.currentUser != null)
			gotoActivity(SaveJzxxActivity.class);
		else
			Toast.showToast(this, "必须先登录，才能写信");
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, including the return from writing a letter, so a new letter shows
		// up after the reload.
		clearData();
		beginNextQuery(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		interactive_listview = (PullToRefreshListView) findViewById(R.id.interactive_listview);
		pullRefreshListMgr.init(this, interactive_listview,
				pullRefreshListMgr.new TopBottomListener() {

					@Override
					public void onTopRefresh() {
						clearData();
						beginNextQuery(true);
					}

					@Override
					public void onBottomRefresh(int nextPageNo) {
						// The page number from the manager is ignored; beginNextQuery uses the
						// loaded row count as the offset, so 20 loaded rows means the next request
						// starts at 20.
						beginNextQuery(false);
					}
				});
		adapter = new JzxxListAdapter(this);
		interactive_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	protected void beginNextQuery(boolean isFirst) {
		// With no logged-in user, no request is sent and no wait indicator appears, so the list
		// stays empty.
		if (center.currentUser != null) {
			int istartNo = 0;
			if (!isFirst)
				istartNo = adapter.myLists.size();
			center.bGetJzxxList(center.currentUser.yhid, istartNo);
			// The wait indicator stops only when the 9981 reply arrives.
			beginWaitting();
		}
	}

	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// This callback receives every transaction's result; only the letter-list code is handled
		// here.
		if (iTransCode == 9981) {
			stopWaitting();
			if (iRetCode == 0) {
				GetJzxxListResObj netRes = (GetJzxxListResObj) objRet;
				// A null result means no rows came back. The message depends on whether anything
				// was loaded before: "没有数据" (no data) or "没有更多数据" (no more data).
				if (netRes == null) {
					if (adapter.myLists.size() == 0)
						Toast.showToast(this, "没有数据");
					else
						Toast.showToast(this, "没有更多数据");
					interactive_listview.onRefreshComplete();
				} else {
					adapter.myLists.addAll(netRes.arrayData);
					// Tells the manager whether this page came back short. For example, 7 rows
					// with a page size of 10 passes true.
					pullRefreshListMgr.afterNetCallback(netRes.arrayData.size() < netRes.iPageSize, 0);
					adapter.notifyDataSetChanged();
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				interactive_listview.onRefreshComplete();
			}
		}
	}

	public class JzxxListAdapter extends BaseAdapter {
		/**
		 * Public so the activity can clear and append to it directly; call notifyDataSetChanged
		 * after changing it.
		 */
		public List<GetJzxxListItem> myLists;
		private LayoutInflater inflater;

		public JzxxListAdapter(BaseActivity activity) {
			this.myLists = new ArrayList<GetJzxxListItem>();
			this.inflater = LayoutInflater.from(activity);
		}

		public int getCount() {
			return myLists != null ? myLists.size() : 0;
		}

		public GetJzxxListItem getItem(int position) {
			return myLists.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			final GetJzxxListItem info = getItem(position);
			ViewHolder holder;
			// Views without a holder tag are inflated again rather than reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(
						R.layout.interaction_appointment_listitem, null);
				holder = new ViewHolder();
				holder.appointment_realtive = (RelativeLayout) convertView
						.findViewById(R.id.appointment_realtive);
				holder.appointment_number = (TextView) convertView
						.findViewById(R.id.appointment_number);
				holder.appointment_content = (TextView) convertView
						.findViewById(R.id.appointment_content);
				holder.appointment_state = (TextView) convertView
						.findViewById(R.id.appointment_state);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			// 设置控件
			holder.appointment_number.setText(info.xxbt);
			holder.appointment_content.setText(info.tjrq);
			holder.appointment_state.setText(info.shzt);

			// The listener is replaced on every bind, so a recycled row always opens the item it
			// currently shows.
			holder.appointment_realtive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					JzxxDetailActivity.mCurrentItem = info;
					gotoActivity(JzxxDetailActivity.class);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			RelativeLayout appointment_realtive;
			TextView appointment_number;
			TextView appointment_content;
			TextView appointment_state;
		}
	}
}
