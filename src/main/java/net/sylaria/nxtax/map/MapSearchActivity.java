/*
 * Searches GetBsdtListItem entries by the text submitted in svSearch and shows them page by page
 * in a pull-to-refresh list, opening MapDetailActivity for a tapped row through its static
 * mMapInfo. A submit or a top pull clears the list and queries from start 0; a bottom pull queries
 * from the current row count, and each 8890 reply is appended. The page size in each reply decides
 * whether more pages remain. currentSearchTip keeps the last submitted text for later pulls; with
 * no text a pull is ended by a delayed onRefreshComplete, because no reply will arrive to end it.
 */
package net.sylaria.nxtax.map;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetBsdtListItem;
import net.sylaria.center.struct.GetBsdtListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class MapSearchActivity extends BaseActivity {
	private MapSubListAdapter adapter;
	PullRefreshListMgr pullRefreshListMgr;
	private SearchView svSearch;
	private String currentSearchTip;
	private Handler handler;
	private Runnable runnable;
	/**
	 * Created on first use, on the UI thread that runs beginNextQuery, so its posts run on that
	 * thread.
	 */
	private Handler getHandler() {
		if (handler == null) {
			handler = new Handler();
		}
		return handler;
	}

	/**
	 * Built once and reused, so repeated postClearPullState calls post the same object.
	 */
	private Runnable getRunnable() {
		if (runnable == null) {
			runnable = new Runnable() {

				@Override
				public void run() {
					noticelist_listview.onRefreshComplete();
				}
			};
		}
		return runnable;
	}

	TextView title;
	private PullToRefreshListView noticelist_listview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_bszn); 
		this.initListView();
		svSearch=(SearchView) findViewById(R.id.svSearch);
		svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String newText) {
				// Stored before the empty check, so an empty submit also leaves later pulls with
				// nothing to search.
				currentSearchTip = newText;
				if (currentSearchTip == null
						|| (currentSearchTip != null && currentSearchTip.length() == 0)) {
					Toast.showToast(MapSearchActivity.this, "请输入搜索条件");
					return true;
				}
				clearData();
				beginNextQuery(true);
				hideSoftKeyBoard(svSearch);
				noticelist_listview.requestFocus();
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				return true;
			}
		});
		this.showTitle("办税地图-搜索");
		this.showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				MapSearchActivity.this.finish();
			}
		});
		title = (TextView) findViewById(R.id.title);
	}

	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		noticelist_listview = (PullToRefreshListView) this.findViewById(R.id.taxknow_listview);
		pullRefreshListMgr.init(this, noticelist_listview, pullRefreshListMgr.new TopBottomListener() {
			@Override
			public void onTopRefresh() {
				// Marks that the query comes from a pull, so an empty search can close the pull
				// indicator.
				mIsPulling=true;
				clearData();
				beginNextQuery(true);
			}

			@Override
			public void onBottomRefresh(int nextPageNo) {
				mIsPulling=true;
				beginNextQuery(false);
			}
		});
		adapter = new MapSubListAdapter(this);
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	/**
	 * Start is 0 for a fresh search and otherwise the number of rows already loaded; with 20 rows
	 * shown, a bottom pull asks from 20.
	 */
	protected void beginNextQuery(boolean isFirst) {
		int iStartNo = 0;
		if (isFirst) {
			iStartNo = 0;
		} else {
			iStartNo = adapter.myLists.size();
		}
		if (currentSearchTip == null
				|| (currentSearchTip != null && currentSearchTip.length() == 0)) {
			Toast.showToast(MapSearchActivity.this,
					"请输入搜索条件");
			// Only a pull leaves the indicator spinning, so only then is onRefreshComplete posted,
			// 100 ms later; the flag is cleared so it is not posted twice.
			if(mIsPulling)
			{
				mIsPulling=false;
				postClearPullState();
			}
			return;
		}
		center.bGetBsdtList("", currentSearchTip,
				iStartNo);
		beginWaitting();
	}

	private void postClearPullState() // up to clear pulled state.
	{
		getHandler().postDelayed(getRunnable(), 100);
	}

	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		this.initHideSoftKeyboard(noticelist_listview);
	}
	private boolean mIsPulling=false;
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 8890) {
			stopWaitting();
			if ((iRetCode == 0)) {
				GetBsdtListResObj listObj = (GetBsdtListResObj) objRet;
				// pageSize is taken from every reply; a page shorter than it means nothing is
				// left, e.g. pageSize 10 with 7 items sets isNoMoreData to true.
				adapter.pageSize = listObj.iPageSize;
				// Rows are appended; a fresh search depends on clearData having emptied the list
				// first.
				adapter.myLists.addAll(listObj.arrayData);
				adapter.notifyDataSetChanged();

				boolean isNoMoreData = listObj.arrayData.size() < adapter.pageSize ? true
						: false;
				pullRefreshListMgr.afterNetCallback(isNoMoreData, 0);

				// Also shown when a bottom pull past the last page returns no items.
				if (listObj.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(),
							R.string.h_no_record);
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// On failure afterNetCallback is skipped, so the pull animation is ended here.
				noticelist_listview.onRefreshComplete();
			}
		}
	}

	public class MapSubListAdapter extends BaseAdapter {
		public int pageSize;
		public List<GetBsdtListItem> myLists = new ArrayList<GetBsdtListItem>();
		private LayoutInflater inflater;

		public MapSubListAdapter(BaseActivity activity1) {
			inflater = LayoutInflater.from(activity1);
		}
		@Override
		public int getCount() {
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public GetBsdtListItem getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GetBsdtListItem info = getItem(position);
			ViewHolder holder;
			// Recycled rows keep their ViewHolder in the tag; only new rows are inflated.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(
						R.layout.activity_bszn_wzlistitem, null);
				holder = new ViewHolder();
				holder.tvName = (TextView) convertView
						.findViewById(R.id.tvName);
				holder.tvDate=(TextView)convertView.findViewById(R.id.tvDate);
				// The date view is hidden once when a row is inflated, and recycled rows keep it
				// hidden.
				holder.tvDate.setVisibility(View.GONE);
				holder.notice_relative = (RelativeLayout) convertView
						.findViewById(R.id.notice_relative);
				
				convertView.setTag(holder);
			}
			holder.tvName.setText(SyTaxUtils.standardizationString(info.strBsdtBt,35));
			// Set on every bind so a recycled row opens the item it now displays.
			holder.notice_relative.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MapDetailActivity.mMapInfo=info;
					MapSearchActivity.this.gotoActivity(MapDetailActivity.class);
				}
			});

			return convertView;
		}

		public class ViewHolder {
			RelativeLayout notice_relative;
			TextView tvName;
			TextView tvDate;
		}
	}
}
