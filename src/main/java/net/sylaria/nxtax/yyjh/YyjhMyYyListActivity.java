/*
 * Lists the logged-in user's reservations in a swipe list and lets each one be cancelled from its
 * row. The whole list comes from one request, with no paging. onResume clears the adapter and
 * queries by the user's yhid. The reply with code 5537 fills the list, and the reply with code
 * 5538 answers a cancel. A successful cancel clears the list and queries it again, so the
 * cancelled entry disappears.
 */
package net.sylaria.nxtax.yyjh;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.CancelYyjhxxResObj;
import net.sylaria.center.struct.GetYyjhListItem;
import net.sylaria.center.struct.GetYyjhListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class YyjhMyYyListActivity extends BaseActivity {

	private SwipeListView listview;
	private MyYyListAdapter adapter;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yyjh_myyylist);
		showTitle("我的预约");
		// listview and the adapter are only set up in the else branch, so everything that touches
		// them depends on the user check here and in onResume.
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
		} else {
			showBackButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			listview = (SwipeListView) findViewById(R.id.swipeListView);
			initListView();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
		} else {
			clearData();
			beginNextQuery();
		}
	}

	private void initListView() {
		listview.setSwipeListViewListener(new BaseSwipeListViewListener() {
			@Override
			public int onChangeSwipeMode(int position) {
				// Every row gets the same swipe mode, whatever its position.
				return 3;
			}
		});

		adapter = new MyYyListAdapter(YyjhMyYyListActivity.this);
		listview.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listview.setAdapter(adapter);
	}
	
	protected void beginNextQuery() {
		// Reads currentUser.yhid, so it relies on a user being logged in, which onResume checks
		// before calling it.
		center.bGetYyjhList(center.currentUser.yhid);
		beginWaitting();
	}

	protected void clearData() {
		adapter.myList.clear();
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		if (iTransCode == 5537) {
			stopWaitting();
			if (iRetCode == 0) {// 没有错误
				GetYyjhListResObj netRes = (GetYyjhListResObj) objRet;
				// Rows are appended, so callers clear the list first to avoid showing entries
				// twice.
				adapter.myList.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();

				if (netRes.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(), R.string.h_no_record);
				}
			} else {
				Toast.showToast(YyjhMyYyListActivity.this, "请求数据失败," + strRetMsg);
			}
		} else if (iTransCode == 5538) {
			stopWaitting();		
			if (iRetCode == 0) {//没有错误
				CancelYyjhxxResObj netRes = (CancelYyjhxxResObj) objRet;
				// iRetCode 0 only means the request got a reply. Whether the cancel took effect is
				// told by rescode: "0" reloads the list, and anything else shows the server's
				// content text.
				if (netRes.rescode.equals("0")) {
					Toast.showToast(YyjhMyYyListActivity.this, "操作成功！");
					clearData();
					beginNextQuery();
				} else {
					Toast.showToast(YyjhMyYyListActivity.this, "操作失败：" + netRes.content);
				}
			} else {
				Toast.showToast(YyjhMyYyListActivity.this, "操作失败," + strRetMsg);
			}
		}
	}
		
	public class MyYyListAdapter extends BaseAdapter {

		public int pageSize = 0;
		public List<Object> myList = new ArrayList<Object>();
		ViewHolder gc = null;
		private Context my_context;
		private LayoutInflater my_layout_inflater;

		public MyYyListAdapter(Context context) {
			my_context = context;

		}

		@Override
		public int getCount() {
			return myList == null ? 0 : myList.size();
		}

		@Override
		public Object getItem(int position) {
			return myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {

			if (view == null) {
				my_layout_inflater = (LayoutInflater) my_context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				
				view = my_layout_inflater.inflate( R.layout.yyjh_myyy_listitem, null);				
				gc = new ViewHolder();
				
				gc.tv1 = (TextView) view.findViewById(R.id.tv1);
				gc.tv2 = (TextView) view.findViewById(R.id.tv2);
				gc.tv3 = (TextView) view.findViewById(R.id.tv3);
				gc.tv4 = (TextView) view.findViewById(R.id.tv4);
				gc.tv5 = (TextView) view.findViewById(R.id.tv5);
				gc.btn_del = (Button)view.findViewById(R.id.btn_del);
				gc.ll = (LinearLayout) view.findViewById(R.id.ll);
				
				view.setTag(gc);
			} else {
				gc = (ViewHolder) view.getTag();
			}

			displayItem(position, gc);

			return view;
		}
		
		private void displayItem(int position, ViewHolder gc) {
			
			final GetYyjhListItem data = (GetYyjhListItem) myList.get(position);
			
			gc.tv1.setText(data.bsfwtmc);
			gc.tv2.setText("预约业务："+data.yyywlx_mc);
			gc.tv3.setText("预约日期："+data.yyrq);
			gc.tv4.setText("预约时间段："+data.yysjd_mc);
			gc.tv5.setText("预约号码："+data.yyjhjhm);

			//取消预约信息
			gc.btn_del.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					center.bCancelYyjhxx(data.yyjhjhm);
					beginWaitting();
					listview.closeOpenedItems();
				}				
			});
		}
	}	
	
	public class ViewHolder {
		Button btn_del;
		TextView tv1, tv2, tv3, tv4, tv5;
		LinearLayout ll;
	}
}
