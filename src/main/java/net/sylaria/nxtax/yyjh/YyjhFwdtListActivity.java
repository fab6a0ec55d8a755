/*
 * Shows a pull-to-refresh, paged list of service halls from the server, filtered by the text in a
 * search box, and needs a logged-in user. Resuming the screen, pulling down and every change of
 * search text clear the list and ask for the first page. Pulling up asks for more, starting at the
 * current item count. Replies reach getDataFromServerFinished, where a counter of outstanding
 * queries lets only the newest reply fill the adapter. Tapping a row hands its item to
 * YyjhYwlxListActivity through a static field and opens it, and the top button opens the user's
 * own reservations.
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
import net.sylaria.center.struct.GetBsfwtListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class YyjhFwdtListActivity  extends BaseActivity {

	private Button interaction_qa_myconsult;
	private PullToRefreshListView listview;
	private FwdtListAdapter adapter;
	PullRefreshListMgr pullRefreshListMgr;
	private SearchView svSearch;  //搜索框
	private String currentSearchTip;  //搜索框中的字符串
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.interaction_qa);	
	    showTitle("预约叫号－服务大厅");
		
	    // Without a user the screen closes at once, and the return keeps the views and listeners
	    // below from being set up.
	    if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
			return;
		}
	    
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.interaction_qa_consult)).setVisibility(View.GONE);
	    
		interaction_qa_myconsult = (Button) findViewById(R.id.interaction_qa_myconsult);
	    listview = (PullToRefreshListView) findViewById(R.id.qalist_listview);
	    
	    interaction_qa_myconsult.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(YyjhFwdtListActivity.this, YyjhMyYyListActivity.class);
				startActivity(intent);
			}
		});
		
	    // initListView has to run before initSearch, because the search listener and onResume call
	    // clearData, which needs the adapter created there.
	    initListView();
	    initSearch();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
		} else {
			clearData();
			beginNextQuery(true);
		}
	}
	
	/**
	 * 初始化搜索框
	 */
	private void initSearch(){
		svSearch = (SearchView) findViewById(R.id.svSearch);
		svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener(){

			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Each keystroke starts a fresh first-page query, so fast typing sends several
				// queries in a row. A null or empty text is stored as an empty strbt.
				currentSearchTip=newText;				
				if(currentSearchTip == null || currentSearchTip.length()==0)
				{
					strbt="";
				}
				else
				{
					strbt=currentSearchTip;
				}					
				clearData();
				beginNextQuery(true);
				return true;
			}
			
		});
		
		initHideSoftKeyboard();
	}
	
	/**
	 * 初始化隐藏软键盘
	 */
	private void initHideSoftKeyboard()
	{
		// Making the list focusable and requesting focus pulls focus off the search box, and the
		// keyboard is hidden whenever the list takes focus.
		listview.setFocusable(true);  
		listview.setFocusableInTouchMode(true);
		listview.setOnFocusChangeListener(new View.OnFocusChangeListener(){

			@Override
			public void onFocusChange(View v, boolean hasfocus) {
				if(hasfocus){					
					InputMethodManager imm=(InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);						
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //强制隐藏键盘
				}
			}	
			
		});
		//手动获取焦点
		listview.requestFocus();
	}
	

	/**
	 * 初始化列表 
	 */
	private void initListView() {
		
		pullRefreshListMgr = new PullRefreshListMgr();
		pullRefreshListMgr.init(YyjhFwdtListActivity.this, listview, pullRefreshListMgr.new TopBottomListener() {

			@Override
			public void onTopRefresh() {
				clearData();
				beginNextQuery(true);
			}

			@Override
			public void onBottomRefresh(int nextPageNo) {
				// nextPageNo is not used. beginNextQuery works out the offset from the number of
				// items already shown.
				beginNextQuery(false);
			}

		});
		
		
		
		adapter = new FwdtListAdapter(YyjhFwdtListActivity.this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	private String strbt="";
	// Number of list queries sent whose replies have not yet arrived.
	private int pendingQueries = 0;
	/**
	 * Sends the list query with strbt and an offset: 0 for a first page, otherwise the current
	 * item count. For example, with 20 rows loaded a pull-up asks from 20. Each call raises
	 * pendingQueries, and the reply handler lowers it again.
	 */
	protected void beginNextQuery(boolean isFirst) {
		
		int start = 0;
		if (isFirst == false)
		{
			start = adapter.myList.size(); // 这个开始时比较奇怪的
		}
		pendingQueries++;
		center.bGetBsfwtList(strbt,start);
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
		
		if (iTransCode == 5531) {
			stopWaitting();	
			// Only the reply to the newest query is shown; replies to earlier queries are dropped.
			if (--pendingQueries > 0) {
				return;
			}
			
			if (iRetCode == 0) {//没有错误
				
				GetBsfwtListResObj netRes = (GetBsfwtListResObj) objRet;
				
				adapter.pageSize = netRes.iPageSize;
				adapter.myList.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();
				
				// A reply shorter than the page size marks the end. For example, a page size of 10
				// with 7 items returned stops further pull-up loading.
				boolean isLastPage = netRes.arrayData.size() < adapter.pageSize;
				pullRefreshListMgr.afterNetCallback(isLastPage, 0);	
				
				if (netRes.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(), R.string.h_no_record);
				}
			} else {
				Toast.showToast(YyjhFwdtListActivity.this, "请求数据失败," + strRetMsg);
				// On failure the list manager is not told about the reply. Only the refresh
				// animation is stopped, so the user can pull again.
				listview.onRefreshComplete();
			} 
		}
	}
	
	/**
	 * Holds the reply items as plain Objects. displayItem casts each one to GetBsfwtListItem, so
	 * only such items may be put into myList.
	 */
	public class FwdtListAdapter extends BaseAdapter {

		public int pageSize = 0;
		public List<Object> myList = new ArrayList<Object>();
		ViewHolder gc = null;
		private Context my_context;
		private LayoutInflater my_layout_inflater;

		public FwdtListAdapter(Context context) {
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
				
				view = my_layout_inflater.inflate( R.layout.yyjh_fwdt_listitem, null);				
				gc = new ViewHolder();
				
				gc.tv1 = (TextView) view.findViewById(R.id.tv1);		
				gc.tv2 = (TextView) view.findViewById(R.id.tv2);		
				gc.tv3 = (TextView) view.findViewById(R.id.tv3);				
				gc.ll = (LinearLayout) view.findViewById(R.id.ll);
				
				view.setTag(gc);
			} else {
				gc = (ViewHolder) view.getTag();
			}

			displayItem(position, gc);

			return view;
		}
		
		private void displayItem(int position, ViewHolder gc) {
			final GetBsfwtListItem data = (GetBsfwtListItem) myList.get(position);		
			gc.tv1.setText(data.bsfwtmc);
			gc.tv2.setText(data.bsfwtdz);
			gc.tv3.setText(data.bsfwtdh);
			//item点击后的响应
			gc.ll.setOnClickListener(new View.OnClickListener(){
				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					YyjhYwlxListActivity.objFwdt = data;
					intent.setClass(my_context, YyjhYwlxListActivity.class);
					my_context.startActivity(intent);
				}				
			});

		}
	}	
	
	public class ViewHolder {		
		TextView tv1,tv2,tv3;
		LinearLayout ll;
	}
}
