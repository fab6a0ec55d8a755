/*
 * Shows a paged, pull-to-refresh list of course files fetched through center and drives their
 * downloads through FileDownService. Pulling down clears the list and reloads from index 0, and
 * pulling up asks for more starting at the current item count. Each reply is appended to the
 * adapter, and a querystate request is sent to the service for every new item. Broadcasts on the
 * DOWNVIDEO_RECEIVER action update the matching item's state, and each row then shows a download
 * button, an in-progress label or an open button. The receiver is registered in onCreate and
 * unregistered in onDestroy.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetNsrxxVideoListItem;
import net.sylaria.center.struct.GetNsrxxVideoResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.OpenFiles;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class KejianActivity extends BaseActivity{

	private PullToRefreshListView listview;
	PullRefreshListMgr pullRefreshListMgr;
	private WatchVideoAdapter adapter;
	/**
	 * Created with the activity so that the same instance is registered in initDownServerReceiver
	 * and unregistered in onDestroy.
	 */
	private MyDownMsgReceiver downMsgReceiver = new MyDownMsgReceiver();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.school_watchvideo);
		showTitle("课件下载");
		showBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		initListView();
		initDownServerReceiver();
	}

	@Override
	protected void onDestroy() {
		// Unregisters the receiver that onCreate registered once; the two calls must stay paired.
		unregisterReceiver(downMsgReceiver);
		super.onDestroy();
	}

	private void initDownServerReceiver() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("net.sylaria.nxtax.DOWNVIDEO_RECEIVER");
		registerReceiver(downMsgReceiver, intentFilter);
	}
	
	private class MyDownMsgReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only broadcasts with a non-null state change anything; spmc and spdz are passed on
			// as keys for locating the item.
			Bundle bundle = intent.getExtras();
			String state = bundle.getString("state");
			String spmc = bundle.getString("spmc");
			String spdz = bundle.getString("spdz");
			
			if(state!=null)
			{
				updateFileState(state, spmc, spdz);
			}
		}
	}
	
	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		listview = (PullToRefreshListView) findViewById(R.id.watchvideo_listview);
		// A top pull clears and restarts from index 0; a bottom pull ignores nextPageNo because
		// beginNextQuery uses the loaded item count as the start index.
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
		
		
		// The first load follows the same path as a top pull: empty the list, then query from
		// index 0.
		clearData();
		beginNextQuery(true);
		
	}
	
	/**
	 * Finds the first item whose spdz and spmc both equal the given values, sets its state and
	 * redraws once. A null field never matches, and later duplicates are left unchanged.
	 */
	public void updateFileState(String state, String spmc, String spdz)
	{
		if(null==adapter||null==adapter.myLists)
		{
			return;
		}
		for(GetNsrxxVideoListItem item: adapter.myLists)
		{
			if(item==null||item.spdz==null||!item.spdz.equals(spdz)||item.spmc==null||!item.spmc.equals(spmc))
			{
				continue;
			}
			
			item.state = state;
			adapter.notifyDataSetChanged();
			break;
		}
	}
	
	private void beginNextQuery(boolean isFirst) {
		// For example, with 20 items loaded, a bottom pull requests the next page starting at
		// index 20.
		int startIndex = isFirst?0:adapter.myLists.size();
		center.bGetNsrxxVideoList("1", startIndex);
		// Paired with stopWaitting, which runs when a reply with code 8906 arrives.
		beginWaitting();		
	}
	
	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}
	

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		// The base class sees every reply first; only code 8906 is handled here.
		if(iTransCode==8906)
		{
			stopWaitting();
			if(iRetCode==0)
			{
				GetNsrxxVideoResObj netRes = (GetNsrxxVideoResObj)objRet;
				// The page size comes from each reply and is used below to decide whether more
				// pages exist.
				adapter.iPageSize = netRes.page_size;
				adapter.myLists.addAll(netRes.list);
				// 查询下载情况
				this.queryFileState(netRes.list);
				adapter.notifyDataSetChanged();
				
				// With page_size 10, a reply of 7 items gives noMore true, while a reply of
				// exactly 10 leaves further bottom pulls possible.
				boolean noMore = netRes.list.size()<adapter.iPageSize;
				pullRefreshListMgr.afterNetCallback(noMore, 0);
				if(netRes.list.size()<=0)
				{
					Toast.showToast(getApplicationContext(), R.string.h_no_record);
				}
			}
			else
			{
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// On failure the list is not changed; only the refresh indicator is ended.
				listview.onRefreshComplete();
			}
		}		
	}
	
	/**
	 * Sends one querystate request per item so that downloads already made or running show their
	 * state.
	 */
	private void queryFileState(List<GetNsrxxVideoListItem> list)
	{
		for(GetNsrxxVideoListItem info : list)
		{
			sendRequestToFileDownServer("querystate", info.spmc, info.spdz);
		}
	}
	
	/**
	 * Holds the rows; the activity reads and changes myLists and iPageSize directly.
	 */
	public class WatchVideoAdapter extends BaseAdapter
	{
		private LayoutInflater inflater;
		public List<GetNsrxxVideoListItem> myLists = new ArrayList<GetNsrxxVideoListItem>();
		public int iPageSize = 0;

		public WatchVideoAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return myLists!=null?myLists.size():0;
		}

		@Override
		public GetNsrxxVideoListItem getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GetNsrxxVideoListItem info = getItem(position);
			ViewHolder holder=null;
			// Recycled views without a holder tag are inflated again, so every row has its four
			// child views cached.
			if(convertView==null||convertView.getTag()==null)
			{
				convertView = inflater.inflate(R.layout.school_watchvideo_listitem,null);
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
			
			// Picks one of three row states: downloaded shows the label and play button,
			// downloading shows only the label, and otherwise only the download button.
			if(info.isDownOk())
			{
				holder.tvState.setText("已下载");
				holder.tvState.setVisibility(View.VISIBLE);
				holder.ivDownload.setVisibility(View.INVISIBLE);
				holder.ivPlay.setVisibility(View.VISIBLE);
			}
			else if(info.isInDown())
			{
				holder.tvState.setText("下载中");
				holder.tvState.setVisibility(View.VISIBLE);
				holder.ivDownload.setVisibility(View.INVISIBLE);
				holder.ivPlay.setVisibility(View.INVISIBLE);
			}
			else
			{
				holder.tvState.setVisibility(View.INVISIBLE);
				holder.ivDownload.setVisibility(View.VISIBLE);
				holder.ivPlay.setVisibility(View.INVISIBLE);
			}

			holder.tvTitle.setText(SyTaxUtils.standardizationString(info.spmc,35));
			
			// Listeners are set again on every call because recycled rows must act on the item now
			// at this position.
			holder.ivDownload.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Marking the item indown first makes the row show 下载中 at once; the service
					// then gets a newtask request and, 2000 ms later, a querystate request.
					info.state = "indown";
					sendRequestToFileDownServer("newtask", info.spmc, info.spdz);
					delayQueryState(info);
					adapter.notifyDataSetChanged();
				}
			});
			
			holder.ivPlay.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// Opens the file only if the path is a regular file. Suffix arrays are checked
					// in a fixed order, the first match picks the intent, and no match shows a
					// toast.
					String fullname = info.getFullName();
					File currentPath = new File(fullname);
			        if  ( currentPath != null && currentPath.isFile() ){ 
						String fileName = currentPath.toString();
						
						if (checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingImage))) {
						    Intent intent = OpenFiles.getImageFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingWebText))){
						    Intent intent = OpenFiles.getHtmlFileIntent(currentPath);
						    startActivity(intent);

						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingPackage))){
						    Intent intent = OpenFiles.getApkFileIntent(currentPath);
						    startActivity(intent);

						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingAudio))){
						    Intent intent = OpenFiles.getAudioFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingVideo))){
						    Intent intent = OpenFiles.getVideoFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingText))){
						    Intent intent = OpenFiles.getTextFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingPdf))){
						    Intent intent = OpenFiles.getPdfFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingWord))){
						    Intent intent = OpenFiles.getWordFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingExcel))){
						    Intent intent = OpenFiles.getExcelFileIntent(currentPath);
						    startActivity(intent);
						}else if(checkEndsWithInStringArray(fileName,getResources().getStringArray(R.array.fileEndingPPT))){
						    Intent intent = OpenFiles.getPPTFileIntent(currentPath);
						    startActivity(intent);
						}else{
							Toast.showToast(KejianActivity.this, "无法打开，请安装相应的软件！");
						}
			        }else{
		        	   Toast.showToast(KejianActivity.this, "无法打开！");
			       } 

				}
			});
			
			
			return convertView;
		}
		
		protected void delayQueryState(final GetNsrxxVideoListItem info)
		{
			// The Handler is created on the calling thread, which is the UI thread when called
			// from the click listener, so the delayed request runs there.
			Handler han = new Handler();
			han.postDelayed(new Runnable() {
				
				@Override
				public void run() {
					
					sendRequestToFileDownServer("querystate", info.spmc, info.spdz);
				}
			}, 2000);
		}
		
		public class ViewHolder
		{
			TextView tvTitle;
			ImageView ivDownload;
			ImageView ivPlay;
			TextView tvState;
		}
	}

	/**
	 * Plays the local file when the download is complete, and otherwise passes the remote address
	 * spdz as the url extra.
	 */
	protected void playVideo(GetNsrxxVideoListItem info) {
		// 如果文件下载成功，那播放本地文件
		if(info.isDownOk())
		{
			gotoActivity(VideoPlayerActivity.class, "name", info.getFullName());
		}
		else
		{
			gotoActivity(VideoPlayerActivity.class, "url", info.spdz);
		}
	}


	/**
	 * Starts FileDownService with the application context; type is newtask or querystate in this
	 * class, and spmc and spdz identify the file.
	 */
	protected void sendRequestToFileDownServer(String type, String spmc, String spdz) {
		Intent intent = new Intent(center.getApplicationContext(),FileDownService.class);
		Bundle bundle=new Bundle();
		bundle.putString("type", type);
		bundle.putString("spmc", spmc);
		bundle.putString("spdz", spdz);
		intent.putExtras(bundle);
		center.getApplicationContext().startService(intent);
	}
	
    /**
     * The suffix check is case-sensitive, and an empty array returns false; for example, "a.pdf"
     * matches ".pdf" but "a.PDF" does not.
     */
    private boolean checkEndsWithInStringArray(String checkItsEnd,
		    String[] fileEndings) {
		boolean flag = false;
		for (String aEnd : fileEndings) {
		    if (checkItsEnd.endsWith(aEnd)) {
			flag = true;
			break;
		    }
		}
		return flag;
	   }
	
}
