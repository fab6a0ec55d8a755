/*
 * Lists push messages stored in the local database, 20 per page, with pull-to-refresh. Each query
 * reads TBLPushInfos synchronously and appends the rows to PushMessageAdapter. It then tells
 * PullRefreshListMgr, after a short delay, whether more rows remain. Tapping a row marks it read
 * both in memory and through TBLPushInfos, refreshes the unread icon and opens
 * MessageDetailActivity with the message id.
 */
package net.sylaria.nxtax.notice;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.TaxApplication;
import net.sylaria.center.struct.TBLPushInfos;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class PushMessageActivity extends BaseActivity {

	private PullToRefreshListView push_message_list;
	/**
	 * The number of rows read per query; a shorter result marks the end of the data.
	 */
	public static final int pageSize = 20;
    private PushMessageAdapter adapter;
    
    @Override
    protected void onResume() {
    	super.onResume();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_push_message);
		initListView();
		showTitle("推送消息");
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	PullRefreshListMgr pullRefreshListMgr;
	private void initListView() {		
		
		
		pullRefreshListMgr = new PullRefreshListMgr();
		push_message_list = (PullToRefreshListView) findViewById(R.id.push_message_list);	
		
		//设置上下拉刷新监听类
		pullRefreshListMgr.init(this, push_message_list, pullRefreshListMgr.new TopBottomListener() {
			public void onTopRefresh() {
				clearData();
				beginNextQuery(true);
			}
			public void onBottomRefresh(int nextPageNo) {
				beginNextQuery(false);
			}
		});
		
		//初始化适配器，并设置数据展示控件的适配器
		adapter = new PushMessageAdapter(this);
		push_message_list.setAdapter(adapter);		
		
		push_message_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position counts the pull-to-refresh list's header row, so position 1 maps to
				// myLists index 0.
				final String infoId = adapter.myLists.get(position-1).strInfoId;
				adapter.myLists.get(position-1).strReadFlag = "Y";
				// Setting strReadFlag changes only the in-memory row; the stored record is updated
				// here through bSetReadFlag with the same id.
				TBLPushInfos.bSetReadFlag(center.getdb(), infoId);
				adapter.notifyDataSetChanged();
				final Intent intent = new Intent(PushMessageActivity.this, MessageDetailActivity.class);
				intent.putExtra("id", infoId);
				startActivity(intent);
			}
		});

		beginNextQuery(true);
	}

    protected void beginNextQuery(boolean b_isFirst) {
		// The offset is 0 for a first page, or the current row count otherwise; for example, 20
		// rows held give offset 20 and request the next 20.
		final int iStartNo = b_isFirst ? 0 : adapter.myLists.size();
	    ArrayList<TBLPushInfos> listtemp = TBLPushInfos.getAllData(center.getdb(), iStartNo, pageSize);
		adapter.myLists.addAll(listtemp);
		adapter.notifyDataSetChanged();
		
		// A result shorter than pageSize, for example 7 rows, tells the pull manager that no more
		// rows remain.
		stopPullState(listtemp.size() < pageSize);
		if(listtemp.size() <= 0)
		{
			Toast.showToast(getApplicationContext(),  R.string.h_no_record);
		}
	}

	private Handler handler = new Handler();
    private MyRunnable runnable = new MyRunnable();
    /**
     * The callback is posted 50 ms later instead of being called directly. This way it runs after
     * the current pull callback has returned, even though the query itself has already finished.
     */
    protected void stopPullState(boolean isnodata)
    {	
    	runnable.isNoData = isnodata;
		handler.postDelayed(runnable,50);
    }
    
    /**
     * A single instance is reused for every post, and run reads whatever isNoData was last set to.
     */
    public class MyRunnable implements Runnable {
    	public boolean isNoData = false;
		@Override
		public void run() {
			
			pullRefreshListMgr.afterNetCallback(isNoData, 0);
		}
    }
    
	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();		
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy(); 
	}
	
	 public class PushMessageAdapter extends BaseAdapter{
			 
		private LayoutInflater inflater;
		public List<TBLPushInfos> myLists = new ArrayList<TBLPushInfos>();
	 	
		public PushMessageAdapter(BaseActivity activity){
			inflater = LayoutInflater.from(activity);
		}
		
		@Override
		public int getCount() {
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public TBLPushInfos getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			
			final TBLPushInfos info = getItem(position); 
			
			// A view without a holder tag is treated as new and is inflated again.
			if(convertView == null || convertView.getTag() == null)
			{
				convertView = inflater.inflate(R.layout.push_message_list_item, null);
				viewHolder = new ViewHolder();
				
				viewHolder.title =  (TextView) convertView.findViewById(R.id.push_message_list_item_title);
				viewHolder.date =  (TextView) convertView.findViewById(R.id.push_message_list_item_date);
				convertView.setTag(viewHolder);
			}
			else
			{
				viewHolder = (ViewHolder) convertView.getTag();
			}
			
			// Unread rows get the new-arrival icon on the right. Read rows clear it, which
			// recycled views need.
			if(info.isRead())
			{
				viewHolder.title.setCompoundDrawables(null, null, null, null);  
			}
			else
			{
				Drawable readflag = TaxApplication.getCenter().getResources().getDrawable(R.drawable.item_newarrival);
				// The bounds must be set, or setCompoundDrawables has no size to draw the icon at.
				readflag.setBounds(0, 0, readflag.getMinimumWidth(), readflag.getMinimumHeight());
				viewHolder.title.setCompoundDrawables(null, null, readflag, null);
			}
			
			viewHolder.title.setText(SyTaxUtils.standardizationString(info.strTitle,35));
			viewHolder.date.setText(info.strFbrq);
			
			return convertView;
		}
		
		 public class ViewHolder {
				TextView title;
				TextView date;
			}
	 }
}
