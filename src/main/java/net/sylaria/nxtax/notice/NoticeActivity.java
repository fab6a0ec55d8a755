/*
 * Shows a paged, pull-to-refresh list of notice items for one tax office code, fetched from the
 * server through center and shown by a NoticeAdapter. initType reads the "param" extra into the
 * static mType, which NoticeAdapter and NoticeDetailActivity also read, and onCreate then sets the
 * title, the city button and the list. Each query sends the office code, the type and a start
 * offset. The reply arrives later in getDataFromServerFinished, which appends the rows and tells
 * PullRefreshListMgr whether more pages remain. Choosing a city in SelectCityActivity stores the
 * new code and reloads the list from offset zero.
 */
package net.sylaria.nxtax.notice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.GetTzggListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class NoticeActivity extends BaseActivity   {

	private PullToRefreshListView noticelist_listview;
	PullRefreshListMgr pullRefreshListMgr;
	private NoticeAdapter adapter;
	/**
	 * Static, so one value is shared by every NoticeActivity instance and is read by NoticeAdapter
	 * and NoticeDetailActivity to choose icons and titles.
	 */
	public static int mType = 1;
	private String strSwjgDm = "";
	private String strSwjgDmName = "";
	private Button btn_city;

	/**
	 * Maps the "param" extra to mType: the values 1 to 4 are kept, any other number becomes 3, and
	 * a missing or empty extra gives 1; for example "7" yields 3. The extra must be numeric text,
	 * because Integer.parseInt throws on anything else.
	 */
	private void initType()
	{
		mType = 1;
		String strParam = getIntent().getStringExtra("param");
		if(strParam != null && strParam.length() > 0 )
		{
			int iParam = Integer.parseInt(strParam);
			if(iParam == 2 || iParam == 1 || iParam == 3 || iParam == 4)
			{
				mType = iParam;
			}
			else
			{
				mType = 3; // using help
			}
		}
		else
		{
			mType = 1; // notice
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);  
		setContentView(R.layout.taxinfo_notice);
		initType();
		
		// The office code comes from center's stored parameter, so the last city chosen is used
		// again the next time the screen opens.
		strSwjgDm = center.paramGetSWJGBM();
		strSwjgDmName = CenterCommon.getSjSwjgName(strSwjgDm);
		
		if(mType == 2)
			showTitle("通知公告");
		else if (mType == 1)
			showTitle("通知");
		else if (mType == 4)
			showTitle("注税管理");
		else
			showTitle("使用帮助");
		
		showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		
		// Opens SelectCityActivity with request code 10. "sj" is sent so the picker uses the
		// DM_SJ_SWJG list and its name lookup.
		btn_city = showSaveButton("",new View.OnClickListener() {
			public void onClick(View v) {
				Intent retIntent = new Intent();
				retIntent.putExtra("dm", strSwjgDm);
				retIntent.putExtra("sj", "1");
				retIntent.setClass(NoticeActivity.this,SelectCityActivity.class);
				startActivityForResult(retIntent,10);
			}
		});
		if(mType == 3)
			btn_city.setVisibility(View.GONE);
		
		// The label can only be set once showSaveButton has returned the button.
		updateSwitchButtonText();
		initListView();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// Restores mType from this activity's own intent, since another instance may have changed
		// the shared static value while this one was paused.
		initType();
	}
	
	private void initListView() {
		
		pullRefreshListMgr = new PullRefreshListMgr();
		noticelist_listview = (PullToRefreshListView) findViewById(R.id.noticelist_listview);		
		pullRefreshListMgr.init(this, noticelist_listview, pullRefreshListMgr.new TopBottomListener() {
			public void onTopRefresh() {
				clearData();
				beginNextQuery(true);
			}
			public void onBottomRefresh(int nextPageNo) {
				beginNextQuery(false);
			}
		});
		
		adapter = new NoticeAdapter(this);
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
		beginNextQuery(true);
	}
	
	protected void beginNextQuery(boolean b_isFirst) {
		// A first query starts at 0, and a follow-up starts at the number of rows already held;
		// for example, 40 loaded rows give offset 40.
		final int iStartNo = b_isFirst ? 0 : adapter.myLists.size();
		center.bGetTzggList(strSwjgDm,Integer.toString(mType), iStartNo);
		
		beginWaitting();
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result 200 for request 10 is handled. SelectCityActivity returns it with a "dm"
		// extra, which is empty when the choice is cleared. The code is saved to center and the
		// list restarts at offset 0.
		if (requestCode == 10 && resultCode == 200) {
			
			strSwjgDm = data.getStringExtra("dm");
			center.paramSetSWJGBM(strSwjgDm);
			strSwjgDmName = CenterCommon.getSjSwjgName(strSwjgDm);
			updateSwitchButtonText();

			clearData();
			beginNextQuery(true);
		}
	}
	private void updateSwitchButtonText() {
		String buttonString;
		// An empty name, for example after the choice is cleared, shows the default switch label
		// instead.
		if(strSwjgDmName.length() == 0)
			buttonString = "切换城市";
		else 
		{
			buttonString = SyTaxUtils.standardizationString(strSwjgDmName,2);
		}
		btn_city.setText(buttonString);
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		if(iTransCode == 8883) // GetTzggList
		{
			stopWaitting();
			if (iRetCode == 0) {
				// Rows are appended to what is already held, so a first-page reload depends on
				// clearData having emptied the list first.
				GetTzggListResObj netRes = (GetTzggListResObj)objRet;
				adapter.pageSize = netRes.iPageSize;
				adapter.myLists.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();
				
				// With a page size of 20, a reply of 13 rows marks the end and stops further
				// bottom loads, while exactly 20 rows still allows another page.
				final boolean isLast = netRes.arrayData.size() < adapter.pageSize; // 已经是最后,不需要再查了
				pullRefreshListMgr.afterNetCallback(isLast, 0);
				
				if(netRes.arrayData.size() <= 0)
				{
					Toast.showToast(getApplicationContext(),  R.string.h_no_record);
				}
			} else {
				Toast.showToast(this,"请求数据失败," + strRetMsg);
				// On failure the pull indicator is closed here directly, because afterNetCallback
				// is not reached on this path.
				noticelist_listview.onRefreshComplete();
			}
		}
		
	}
}
