/*
 * Shows a pull-to-refresh list of videos fetched from the server page by page, and lets each row
 * be downloaded or played. beginNextQuery asks for the next page using the current list size as
 * offset. getDataFromServerFinished handles reply 8906: it appends the page, asks FileDownService
 * for each item's download state, and tells the refresh manager whether more pages remain. State
 * changes come back as "net.sylaria.nxtax.DOWNVIDEO_RECEIVER" broadcasts, and the matching row is
 * updated. Downloaded items are played by local name, others by their remote spdz.
 */
package net.sylaria.nxtax.school;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetNsrxxVideoListItem;
import net.sylaria.center.struct.GetNsrxxVideoResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class WatchVideoActivity extends BaseActivity
{

	private PullToRefreshListView listview;
	private WatchVideoAdapter adapter;
	/** 下拉刷新管理者 */
	PullRefreshListMgr pullRefreshListMgr;
	
	/**
	 * Registered in onCreate and unregistered in onDestroy; these calls must stay paired, since
	 * unregistering a receiver that was never registered throws.
	 */
	private MyDownMsgReceiver downMsgReceiver=new MyDownMsgReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.school_watchvideo);
		showTitle("在线观看");
		showBackButton(new View.OnClickListener()
		{

			public void onClick(View v)
			{
				finish();
			}
		});

		initListView();
		initDownServerReceiver();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(downMsgReceiver);
		super.onDestroy();
	}

	
	private void initDownServerReceiver(){
		IntentFilter filter=new IntentFilter();
		filter.addAction("net.sylaria.nxtax.DOWNVIDEO_RECEIVER");
		registerReceiver(downMsgReceiver, filter);
	}
	private void initListView()
	{
		pullRefreshListMgr = new PullRefreshListMgr();
		listview = (PullToRefreshListView) findViewById(R.id.watchvideo_listview);
		// A top pull clears and reloads from offset 0; a bottom pull ignores nextPageNo and pages
		// by the number of items already held.
		pullRefreshListMgr.init(this, listview, pullRefreshListMgr.new TopBottomListener() {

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
		adapter = new WatchVideoAdapter(this);
		listview.setAdapter(adapter);
		clearData();
		beginNextQuery(true);
	}

	/**
	 * 更新文件的下载状态
	 * @param state
	 * @param spmc
	 * @param spdz
	 */
	public void updateFileState(String state,String spmc,String spdz){
		// Updates only the first item whose spdz and spmc both match; items with null spdz are
		// skipped, and a null spmc in the broadcast matches nothing.
		if(adapter!=null&&adapter.myLists!=null){
			for(GetNsrxxVideoListItem item:adapter.myLists){
				if(item==null||item.spdz==null) continue;
				if(item.spdz.equals(spdz)&&item.spmc!=null&&item.spmc.equals(spmc)){
					item.state=state;
					adapter.notifyDataSetChanged();
					break;
				}
			}
		}
	}
	private void beginNextQuery(boolean isFirst)
	{
		// Example: with 20 items loaded, a bottom pull requests offset 20.
		int offset = isFirst == true ? 0 : adapter.myLists.size();
		// 以下是调用服务器接口的代码
		center.bGetNsrxxVideoList("0", offset);
		beginWaitting();
	}

	protected void clearData()
	{
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}

	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet)
	{
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Only reply code 8906 is handled here; other replies are left to the base class.
		if (iTransCode == 8906)
		{
			stopWaitting();
			if (iRetCode == 0)
			{
				GetNsrxxVideoResObj netRes = (GetNsrxxVideoResObj) objRet;
				adapter.iPageSize = netRes.page_size;
				// Results are appended; a top refresh has already emptied the list through
				// clearData.
				adapter.myLists.addAll(netRes.list);
				this.queryFileState(netRes.list);
				adapter.notifyDataSetChanged();

				int iPageSize = netRes.page_size;
				// A short page ends paging: with page size 10, a reply of 7 items sets noMoreData.
				boolean noMoreData = netRes.list.size() < iPageSize;
				pullRefreshListMgr.afterNetCallback(noMoreData, 0);
				if (netRes.list.size() <= 0)
				{
					Toast.showToast(getApplicationContext(), R.string.h_no_record);
				}
			}
			else
			{
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// On failure the list is kept as is and only the refresh indicator is stopped.
				listview.onRefreshComplete();
			}
		}
	}

	/**
	 * 批量获取请求下载状态
	 * @param list
	 */
	private void queryFileState(List<GetNsrxxVideoListItem> list)
	{
		// Starts the download service once per item with "querystate"; answers arrive later
		// through MyDownMsgReceiver.
		for (GetNsrxxVideoListItem item : list)
		{
			sendRequestToFileDownServer("querystate", item.spmc, item.spdz);
		}
	}
	
	/**
	 * 播放视频
	 * @param info
	 */
	protected void playVideo(GetNsrxxVideoListItem info)
	{
		if(info.isDownOk())
			gotoActivity(VideoPlayerActivity.class, "name", info.getFullName());
		else
			gotoActivity(VideoPlayerActivity.class, "url", info.spdz);
	}

	/**
	 * 向下载服务发送请求
	 * @param type
	 * @param spmc
	 * @param spdz
	 */
	protected void sendRequestToFileDownServer(String type,String spmc,String spdz)
	{
		// The request travels as extras "type", "spmc" and "spdz"; the types sent here are
		// "querystate" and "newtask".
		Intent intent = new Intent(center.getApplicationContext(), FileDownService.class);
		Bundle bundle = new Bundle();
		bundle.putString("type", type);
		bundle.putString("spmc", spmc);
		bundle.putString("spdz", spdz);
		intent.putExtras(bundle);
		center.getApplicationContext().startService(intent);
	}
	
	private class MyDownMsgReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent)
		{
			Bundle bundle=intent.getExtras();
			String state=bundle.getString("state");
			String spmc=bundle.getString("spmc");
			String spdz=bundle.getString("spdz");
			// Broadcasts without a state are ignored.
			if(state!=null){
				updateFileState(state, spmc, spdz);
			}
		}

	}
	public class WatchVideoAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		public List<GetNsrxxVideoListItem> myLists = new ArrayList<GetNsrxxVideoListItem>(); // 列表
		public int iPageSize = 0;

		public WatchVideoAdapter(Context context)
		{
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount()
		{
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public GetNsrxxVideoListItem getItem(int position)
		{
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return position;
		}

		public class ViewHolder
		{
			TextView tvTitle; // 视频标题
			TextView tvState; // 下载状态描述：下载中，已下载
			ImageView ivDownload; // 下载按钮
			ImageView ivPlay; // 播放按钮
		}

		@Override
		public View getView(int position, View convertView, ViewGroup arg2)
		{
			GetNsrxxVideoListItem info = getItem(position);
			ViewHolder holder = null;
			// A recycled row is reused only if its tag holds a ViewHolder; otherwise a new one is
			// inflated.
			if (convertView == null || convertView.getTag() == null)
			{
				convertView = inflater.inflate(R.layout.school_watchvideo_listitem, null);

				holder = new ViewHolder();
				holder.tvTitle = (TextView) convertView.findViewById(R.id.tvTitle);
				holder.tvState = (TextView) convertView.findViewById(R.id.tvState);
				holder.ivDownload = (ImageView) convertView.findViewById(R.id.ivDownload);
				holder.ivPlay = (ImageView) convertView.findViewById(R.id.ivPlay);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// 下载状态描述：下载中，已下载
			if (info.isDownOk())
			{
				holder.tvState.setText("已下载");
				holder.tvState.setVisibility(View.VISIBLE);
				holder.ivDownload.setVisibility(View.INVISIBLE);
			}
			else
			{
				if (info.isInDown())
				{
					holder.tvState.setText("下载中");
					holder.tvState.setVisibility(View.VISIBLE);
					holder.ivDownload.setVisibility(View.INVISIBLE);
				}
				else
				{
					holder.tvState.setVisibility(View.INVISIBLE);
					holder.ivDownload.setVisibility(View.VISIBLE);
				}
			}
			holder.tvTitle.setText(SyTaxUtils.standardizationString(info.spmc,35));
			// Click listeners are rebound on every bind so a recycled row always acts on the item
			// it now shows.
			holder.ivDownload.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					// The row switches to "下载中" at once, before the service confirms. A state
					// query two seconds later brings it in line with what the service reports.
					info.state = "indown";
					sendRequestToFileDownServer("newtask", info.spmc, info.spdz);
					delayQueryState(info);
					adapter.notifyDataSetChanged();
				}
			});
			holder.ivPlay.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View view)
				{
					playVideo(info);
				}
			});
			return convertView;
		}
		
		/**
		 * 延迟状态查询
		 * @param info
		 */
		protected void delayQueryState(final GetNsrxxVideoListItem info){
			// The Handler is created on the thread running the click handler, so the delayed query
			// runs there after 2000 ms.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable(){

				@Override
				public void run() {
					sendRequestToFileDownServer("querystate", info.spmc, info.spdz);
				}
				
			}, 2000);
		}
	};

}
