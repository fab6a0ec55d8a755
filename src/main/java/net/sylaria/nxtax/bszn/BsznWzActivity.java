/*
 * Shows a searchable, pull-to-refresh list of guide articles for the category id received as the
 * "dlid" extra, and opens details through BsznWzAdapter. Each load calls center.bGetBsznwzList
 * with the category, the selected office code and a start offset, then shows a wait indicator. The
 * reply arrives later in getDataFromServerFinished. There it is appended to allList, matching
 * items also go into searchList, and PullRefreshListMgr is told whether more pages remain. Search
 * text swaps the adapter between allList and searchList.
 */
package net.sylaria.nxtax.bszn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.GetBsznwzListItem;
import net.sylaria.center.struct.GetBsznwzListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class BsznWzActivity extends BaseActivity {

	private PullToRefreshListView noticelist_listview=null;
	/**
	 * Static, so the selected office code survives across instances and is sent with every later
	 * request, even after the screen is reopened.
	 */
	private static String strSwjgDm="";
	private static String  strSwjgDmName="";
	private BsznWzAdapter adapter;
	private List<GetBsznwzListItem> allList=new LinkedList<GetBsznwzListItem>();
	private List<GetBsznwzListItem> searchList=new LinkedList<GetBsznwzListItem>();
	private String currentSearchTip;
	
	PullRefreshListMgr pullRefreshListMgr;
	
	private SearchView svSearch;
	private String mDlId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bszn);
		// Read before initListView, because that method starts the first query with mDlId.
		mDlId =getIntent().getStringExtra("dlid");
		
		initListView();
		
		svSearch=(SearchView) findViewById(R.id.svSearch);
		
		svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener()
		{
			public boolean onQueryTextSubmit(String query)
			{
				return true;
			}

			
			public boolean onQueryTextChange(String newText)
			{
				currentSearchTip=newText;
				if(currentSearchTip==null||currentSearchTip.length()==0)
				{
					clearSearch();
				}
				else
				{
					beginSearch();
				}
				return true;
			}

			
		});
        
		
		showTitle("办税指南");
		showBackButton(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});
		
		initHideSoftKeyboard();
	}
	
	/**
	 * 隐藏软键盘
	 */
	private void initHideSoftKeyboard() {
		noticelist_listview.setFocusable(true);
		noticelist_listview.setFocusableInTouchMode(true);
		noticelist_listview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasfocus) {
				if (hasfocus) {
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 强制隐藏键盘
				}
			}
		});
		noticelist_listview.requestFocus();
	}
	
	private void initListView()
	{
		pullRefreshListMgr=new PullRefreshListMgr();
		noticelist_listview = (PullToRefreshListView) findViewById(R.id.taxknow_listview);
		pullRefreshListMgr.init(this, noticelist_listview, pullRefreshListMgr.new TopBottomListener()
		{

			@Override
			public void onTopRefresh()
			{
				clearData();
				beginNextQuery(true);
			}

			@Override
			public void onBottomRefresh(int nextPageNo)
			{
				beginNextQuery(false);
			}
		});
		
		adapter = new BsznWzAdapter(this);
			
		adapter.myLists=allList;
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		beginNextQuery(true);
	}
	
	protected void beginNextQuery(boolean isFirst)
	{		
		int iStart=0;
		if(!isFirst)
		{
			// The offset is the count already loaded: with 40 items shown, a bottom pull asks for
			// items from 40 on, while a first load or top pull starts at 0.
			iStart=allList.size();
		}

		center.bGetBsznwzList(mDlId, strSwjgDm, iStart);
		beginWaitting();
	}
	
	protected void clearData()
	{
		// Cleared in place, so the adapter keeps the same list object that later replies append
		// to.
		allList.clear();
		adapter.myLists=allList;
		adapter.notifyDataSetChanged();
	}
	
	protected void clearSearch()
	{		
		adapter.myLists=allList;
		adapter.notifyDataSetChanged();
	}
	
	protected void beginSearch()
	{		
		searchList.clear();
		for (GetBsznwzListItem item:allList)
		{
			int index=item.strWzmc.indexOf(currentSearchTip, 0);
			if(index>=0)
			{
				searchList.add(item);
			}
		}
		
		adapter.myLists=searchList;
		adapter.notifyDataSetChanged();
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		switch (requestCode)
		{
		case 10:
			// After a new office is chosen, the list is emptied and reloaded from offset 0 for
			// that office.
			if(resultCode==200)
			{
				strSwjgDm=data.getStringExtra("dm");
				center.paramSetSWJGBM(strSwjgDm);
				strSwjgDmName=CenterCommon.getSwjgName(strSwjgDm);
				clearData();
				beginNextQuery(true);
			}
			break;
		}
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet)
	{
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Only transaction code 8888 is handled here; other codes reach only the base class.
		if(iTransCode==8888)
		{
			stopWaitting();
			if(iRetCode==0)
			{
				GetBsznwzListResObj netRes=(GetBsznwzListResObj)objRet;
				adapter.pageSize = netRes.iPageSize;
				// Replies are appended, so pages build up in the order they arrive.
				allList.addAll(netRes.arrayData);
				for (GetBsznwzListItem item:netRes.arrayData)
				{
					// New items join the filtered list only when they match the current search text.
					if(currentSearchTip==null||item.strWzmc.indexOf(currentSearchTip, 0)>=0)
					{
						searchList.add(item);
					}
				}
				adapter.notifyDataSetChanged();
				// Worked case: with iPageSize 20, a page of 12 items gives true and further pages
				// are reported as exhausted, while a full page of 20 gives false.
				boolean bHasNoMore=(netRes.arrayData.size()<adapter.pageSize);
				pullRefreshListMgr.afterNetCallback(bHasNoMore,0);
				if(netRes.arrayData.size()<=0)
				{
					Toast.showToast(getApplicationContext(),R.string.h_no_record);
				}
			}
			else
			{
				Toast.showToast(this, "请求数据失败,"+strRetMsg);
				// On failure the refresh indicator is closed directly, without calling
				// afterNetCallback.
				noticelist_listview.onRefreshComplete();
			}
		}
	}
}
