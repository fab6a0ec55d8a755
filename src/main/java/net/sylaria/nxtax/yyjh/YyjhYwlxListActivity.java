/*
 * Lists the business types offered at the service hall in the static objFwdt, with waiting and
 * in-progress counts for each, and opens YyjhSubmitActivity for the tapped one. onCreate and
 * onResume both close the screen when no user is logged in. Otherwise onResume clears the list and
 * requests it again, and pull refresh from either end does the same. A reply with code 5532
 * appends the items to the adapter and reports the load to PullRefreshListMgr. The screen reuses
 * the interaction_qa layout, hiding its consult button and search view, and its remaining button
 * opens the user's appointment list.
 */
package net.sylaria.nxtax.yyjh;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetBsfwtListItem;
import net.sylaria.center.struct.GetBsfwtYwxxListItem;
import net.sylaria.center.struct.GetBsfwtYwxxListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class YyjhYwlxListActivity extends BaseActivity {

	private PullToRefreshListView listview;
	private Button interaction_qa_myconsult;
	// 下拉刷新管理
	private PullRefreshListMgr pullRefreshListMgr;
	// 适配器
	private YwlxListAdapter adapter;
	// 上一个界面传过来的数据
	public static GetBsfwtListItem objFwdt=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.interaction_qa);
		this.showTitle("预约叫号－业务类型");
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			this.finish();
			return;
		} else {
			
				this.showBackButton(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						YyjhYwlxListActivity.this.finish();
					}
				});

			// 隐藏发起咨询按钮
				Button itc = (Button) this.findViewById(R.id.interaction_qa_consult);
				itc.setVisibility(View.GONE);
				interaction_qa_myconsult = (Button) this
						.findViewById(R.id.interaction_qa_myconsult);
				this.listview = (PullToRefreshListView) findViewById(R.id.qalist_listview);
				interaction_qa_myconsult.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						// 跳转至我的预约列表
						Intent intent = new Intent();
						
						intent.setClass(YyjhYwlxListActivity.this, YyjhMyYyListActivity.class);
						YyjhYwlxListActivity.this.startActivity(intent);
					}
				});
			
			// 初始化列表
			this.initListView();
			this.initSearch();
		}
	}
	@Override
    protected void onResume() {
		super.onResume();
		
    	// Login is checked again because the user may have logged out while away. The list is
    	// rebuilt on every return to the screen.
    	if (this.center.currentUser==null){
			Toast.showToast(this,"您还未登录，请先登录");
			this.finish();
			return;
		}
    	else
    	{
    		clearData();
        	beginNextQuery(true);
    	}
	}

	  private void initSearch() {
	      SearchView searchView = (SearchView) findViewById(R.id.svSearch);
	      searchView.setVisibility(View.GONE);
	        
	        this.initHideSoftKeyboard();
		}
		/**
		 * Gives the list focus at startup and hides the soft keyboard whenever the list gains
		 * focus.
		 */
		private void initHideSoftKeyboard() {
			this.listview.setFocusable(true);
			this.listview.setFocusableInTouchMode(true);
			this.listview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View arg0, boolean hasfocus) {

					if (hasfocus) {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(arg0.getWindowToken(), 0);
					}
				}
			});
			this.listview.requestFocus();
		}
	private void initListView() {
		this.pullRefreshListMgr = new PullRefreshListMgr();
		// Top and bottom refresh both clear the list and send the same request for the hall's full
		// list, which carries no page number.
		this.pullRefreshListMgr.init(this, this.listview,pullRefreshListMgr.new TopBottomListener() {
					@Override
					public void onTopRefresh() {
						YyjhYwlxListActivity.this.clearData();
						YyjhYwlxListActivity.this.beginNextQuery(true);
					}

					@Override
					public void onBottomRefresh(int nextPageNo) {
						YyjhYwlxListActivity.this.clearData();
						YyjhYwlxListActivity.this.beginNextQuery(false);
					}
				});

		this.adapter = new YwlxListAdapter(this);
		this.listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// 开始查询
	protected void beginNextQuery(boolean isFirst) {
		// The request takes only the hall id; the reply arrives in getDataFromServerFinished with
		// code 5532.
		this.center.bGetBsfwtYwxxList(objFwdt.bsfwt_id);
		this.beginWaitting();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 5532) {
			this.stopWaitting();
			if (iRetCode==0){
				GetBsfwtYwxxListResObj netRes=(GetBsfwtYwxxListResObj) objRet;
				// Appends the reply. The list does not fill with duplicates because clearData runs
				// before every request.
				this.adapter.myList.addAll(netRes.arrayData);
				this.adapter.notifyDataSetChanged();
				//告诉系统查询结果
				this.pullRefreshListMgr.afterNetCallback(true,0);
				if (netRes.arrayData.size()<=0){
					Toast.showToast(this.getApplicationContext(), R.string.h_no_record);
				}
				
			}
			else {
				Toast.showToast(this,"请求数据失败,"+strRetMsg);
				// On failure the pull indicator is stopped directly, and the list stays empty from
				// the preceding clearData.
				listview.onRefreshComplete();
			}
		}
	}

	protected void clearData() {
		this.adapter.myList.clear();
		this.adapter.notifyDataSetChanged();
		
	}

	/**
	 * Holds one row's views in the row's tag, so recycled rows skip findViewById.
	 */
	public class ViewHolder {
		TextView tv1, tv2, tv3;
		LinearLayout ll;
	}

	/*
	 * 适配器
	 */
	public class YwlxListAdapter extends BaseAdapter {
		private Context my_context; // 上下文
		private LayoutInflater my_layout_inflater;
		public int pageSize = 0;
		public List<Object> myList = new ArrayList<Object>();
		ViewHolder gc = null;

		public YwlxListAdapter(Context context) {
			this.my_context = context;
		}

		// 获得父对象的Item数量
		@Override
		public int getCount() {
			// An empty or null list gives a count of 0, so the list view draws no rows.
			return myList == null ? 0 : myList.size();
		}

		// 获得一个需要显示的对象，即集合中的一个元素
		@Override
		public Object getItem(int position) {
			return this.myList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		// 加载View
		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Only new rows are inflated and given a holder; recycled rows take theirs back from
			// the tag.
			if (view == null) {
				this.my_layout_inflater = (LayoutInflater) this.my_context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = this.my_layout_inflater.inflate(
						R.layout.yyjh_ywlx_listitem, null);

				gc = new ViewHolder();
				gc.tv1=(TextView)view.findViewById(R.id.tv1);
				gc.tv2=(TextView)view.findViewById(R.id.tv2);
				gc.tv3=(TextView)view.findViewById(R.id.tv3);
				gc.ll=(LinearLayout)view.findViewById(R.id.ll);
				
				view.setTag(gc);
			} else {
				gc = (ViewHolder) view.getTag();
			}
			displayItem(position, gc);
			return view;
		}

		// 显示一个Item
		private void displayItem(int position,ViewHolder gc2) {
			// Writes through the adapter field gc, which getView has just set to this row's
			// holder.
			final GetBsfwtYwxxListItem data=(GetBsfwtYwxxListItem)this.myList.get(position);
			gc.tv1.setText("业务类型："+data.yyywlx_mc);
			gc.tv2.setText("当前等待人数："+data.dqddrs);
			gc.tv3.setText("当前办理人数："+data.dqblrs);
			
			// The listener is replaced on every bind, so a recycled row always opens the item it
			// currently shows.
			gc.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					// Hands the hall and type to YyjhSubmitActivity through its static fields
					// before starting it; that screen closes if either is null.
					YyjhSubmitActivity.objFwdt=YyjhYwlxListActivity.objFwdt;
					YyjhSubmitActivity.objFwlx=data;
					intent.setClass(YwlxListAdapter.this.my_context, YyjhSubmitActivity.class);
					YwlxListAdapter.this.my_context.startActivity(intent);
				}
			});
		}
		
	}

}
