/*
 * Lists the CodeInfo entries returned for center.bGetSjswjgList in a pull-to-refresh list and
 * opens MapSubListActivity for a tapped entry, passing its strCodeValue through the static
 * mSwjgId. The whole list arrives in one 8914 reply, so pulls at either end clear the adapter and
 * query again instead of paging. The search button leads to MapSearchActivity.
 */
package net.sylaria.nxtax.map;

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

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetSjswjgListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class MapListActivity extends BaseActivity
{

	PullRefreshListMgr pullRefreshListMgr;
	private PullToRefreshListView noticelist_listview;
	private MapListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_ssyw);
		this.initListView();

		showTitle("办税地图");
		this.showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				MapListActivity.this.finish();
			}
		});
		showSaveButton("搜索", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				gotoActivity(MapSearchActivity.class);
			}
		});
		// Loads at once; beginQuery shows the waiting indicator that the 8914 reply hides.
		beginQuery();
	}
	private void beginQuery()
	{
		center.bGetSjswjgList();
		beginWaitting();
	}
	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		noticelist_listview = (PullToRefreshListView) this.findViewById(R.id.taxknow_listview);
		pullRefreshListMgr.init(this, noticelist_listview, pullRefreshListMgr.new TopBottomListener() {
			@Override
			public void onTopRefresh() {
				clearData();
				beginQuery();
			}

			@Override
			public void onBottomRefresh(int nextPageNo) {
				clearData();
				beginQuery();
			}
		});

		adapter = new MapListAdapter(this);
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();

	}

	/**
	 * Empties the visible rows while a reload is pending; the 8914 reply then replaces myLists
	 * with a new list object rather than appending.
	 */
	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();

	}
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public class MapListAdapter extends BaseAdapter {
		public List<CodeInfo> myLists = new ArrayList<CodeInfo>();
		private LayoutInflater inflater;
		public MapListAdapter(BaseActivity activity1) {
			inflater = LayoutInflater.from(activity1);
		}
		@Override
		public int getCount() {
			// myLists is assigned straight from the reply, so a null list counts as zero rows.
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public CodeInfo getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final CodeInfo info = getItem(position);
			ViewHolder holder;
			// Recycled rows carry their ViewHolder in the tag; only rows without one are inflated.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.activity_ssyw_listitem, null);
				holder = new ViewHolder();
				holder.notice_realtive = (RelativeLayout) convertView.findViewById(R.id.notice_realtive);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			}

			holder.tvName.setText(info.strCodeName);
			// The listener is set on every bind, so a recycled row opens the entry it now shows,
			// not the one it was created for.
			holder.notice_realtive.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					MapSubListActivity.mSwjgId=info.strCodeValue;
					MapListActivity.this.gotoActivity(MapSubListActivity.class);
				}
			});

			return convertView;
		}
		public class ViewHolder {
			RelativeLayout notice_realtive;
			TextView tvName;
		}
	}
	@Override
	public void getDataFromServerFinished(int iTransCode,int iRetCode,String strRetMsg,Object objRet)
	{
		super.getDataFromServerFinished(iTransCode, iRetCode,strRetMsg, objRet);
		if(iTransCode==8914)//获取市局税务机构列表
		{
			if((iRetCode==0))
			{
				GetSjswjgListResObj  netRes=(GetSjswjgListResObj) objRet;
				if(netRes==null)
				{
					Toast.showToast(MapListActivity.this, "查询市局税务机构列表失败");
					return;
				}
				// true tells pullRefreshListMgr there is no further page, since the reply holds
				// the complete list.
				adapter.myLists=netRes.list;
				pullRefreshListMgr.afterNetCallback(true, 0);
				adapter.notifyDataSetChanged();
			}
			else
			{
				Toast.showToast(MapListActivity.this, "请求编码数据失败,"+strRetMsg);
				// afterNetCallback is not reached on failure, so the pull animation is ended here.
				noticelist_listview.onRefreshComplete();
			}
			stopWaitting();
		}
	}
}
