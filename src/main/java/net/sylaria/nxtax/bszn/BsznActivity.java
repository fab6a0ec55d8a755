/*
 * Shows a searchable, pull-to-refresh list of tax-guide categories; BsznAdapter opens
 * BsznWzActivity when a row is tapped. Every load, whether at start or from a top or bottom pull,
 * fetches the whole list synchronously from CenterCommon.getTypeList into allList. A Runnable
 * posted to the Handler then points the adapter at allList and reports completion to
 * PullRefreshListMgr. Search text swaps the adapter between allList and a filtered searchList.
 */
package net.sylaria.nxtax.bszn;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.CodeInfo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class BsznActivity extends BaseActivity {

	private PullToRefreshListView noticelist_listview=null;
	/**
	 * Static, so the chosen office code and name are shared by every instance in the process; only
	 * onActivityResult sets them.
	 */
	private static String strSwjgDm="";
	private static String  strSwjgDmName="";
	private BsznAdapter adapter;
	private List<CodeInfo> allList=new LinkedList<CodeInfo>();
	private List<CodeInfo> searchList=new LinkedList<CodeInfo>();
	private String currentSearchTip;
	
	PullRefreshListMgr pullRefreshListMgr;
	
	private SearchView svSearch;
	private Handler handler = new Handler();
	private MyRunnable runnable = new MyRunnable();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bszn);
		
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
				// A null or empty query restores the full list; any other text rebuilds the filter
				// from scratch on each keystroke.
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
				// A bottom pull reloads the whole list as well, since getTypeList takes no page or
				// offset.
				clearData();
				beginNextQuery(true);
			}

			@Override
			public void onBottomRefresh(int nextPageNo)
			{
				beginNextQuery(false);
			}
		});
		
		adapter = new BsznAdapter(this);
			
		adapter.myLists=allList;
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		beginNextQuery(true);
	}
	
	protected void beginNextQuery(boolean isFirst)
	{		
		// Runs on the calling thread; a null result means the lookup failed, and allList is left
		// unchanged.
		List<CodeInfo> res=CenterCommon.getTypeList("TAXGUIDE_TYPE");
		if(res==null)
		{
			Toast.showToast(this, "获取办税类别失败，请稍后再试");
			// The runnable is posted even on failure so the refresh indicator is finished;
			// isNoData keeps whatever value it last had.
			handler.postDelayed(runnable, 10);
		}
		else
		{
			allList=res;
			runnable.isNoData = true;
			handler.postDelayed(runnable, 10);
		}
	}
	
	protected void clearData()
	{
		allList=new LinkedList<CodeInfo>();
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
		for (CodeInfo item:allList)
		{
			// Case-sensitive substring test: indexOf gives the match offset or -1, so the query
			// "税" matches a name containing it at any position.
			int index=item.strCodeName.indexOf(currentSearchTip, 0);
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
		// Only request code 10 with result code 200 is handled; the "dm" extra becomes the office
		// code given to center and used to look up its name.
		case 10:
			if(resultCode==200)
			{
				strSwjgDm=data.getStringExtra("dm");
				center.paramSetSWJGBM(strSwjgDm);
				strSwjgDmName=CenterCommon.getSwjgName(strSwjgDm);
			}
			break;
		}
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet)
	{
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
	}
	
	public class MyRunnable implements Runnable
	{
		public boolean isNoData = false;

		public void run()
		{

			// The first argument is the flag BsznWzActivity passes as bHasNoMore; resetting the
			// adapter to allList then drops any active filtered view.
			pullRefreshListMgr.afterNetCallback(isNoData,0);
			
			adapter.myLists = allList;
			adapter.notifyDataSetChanged();
		}
	}
}
