/*
 * Shows a pull-to-refresh list of document reminders for one chosen tax staff member or, when
 * toggled, the favourites saved in the local database. onCreate needs a logged-in user and at
 * least one bound staff member, then asks the user to pick one; that pick sets strSwryDm and
 * starts the first query. beginNextQuery either reloads favourites from the database or asks
 * center for a page at an offset, and the reply arrives in getDataFromServerFinished, which
 * appends rows to the adapter and sets bNoMore when a page comes back short. Pull gestures also
 * schedule a shared static runnable that ends the refresh animation after one second.
 */
package net.sylaria.nxtax.notice;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetGwxxListResObj;
import net.sylaria.center.struct.TBLMyGongwen;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class GwtxActivity   extends BaseActivity{
	private static PullToRefreshListView listView; // 列表
	private GwtxAdapter adapter;
	/**
	 * Created lazily and static, so every instance shares them; the runnable ends the refresh on
	 * whichever listView was assigned last.
	 */
	private static Handler mHandler = null;
	private static Runnable mRunnable = null;
	private PullRefreshListMgr pullRefreshListMgr;
	private		String		strSwryDm;		//*< 稅務人員代码
	/**
	 * Set when the last server page had fewer rows than the page size; a bottom pull then only
	 * shows an end-of-list toast until a clearing query resets it.
	 */
	private boolean bNoMore = false;
	private static Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	private static Runnable getRunnable() {
		if (mRunnable == null) {
			mRunnable = new Runnable() {
				@Override
				public void run() {
					listView.onRefreshComplete();
				}
			};
		}
		return mRunnable;
	}
	

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.taxinfo_notice);
		showTitle("公文提醒");
		
		if(center.currentUser == null){
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
			return;
		}else {
			// With no bound staff the selector below would offer no choice, so the screen closes.
			if(center.arrayAllSwry.size() == 0){
				Toast.showToast(this, "请先添加绑定局端人员");
				finish();
				return;
			}
		}
		
		showBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		bIsMyList = false;		//*< 默认是显示服务器列表
		btn_change = showSaveButton("我的收藏",  new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bIsMyList = !bIsMyList;
				if(bIsMyList){
					btn_change.setText("公文提醒");
					showTitle("我的收藏");
				}else{
					btn_change.setText("我的收藏");
					showTitle("公文提醒");
				}
				// The list source changes, so the old rows are dropped before loading from the new
				// source.
				clearData();
				beginNextQuery(true);
			}
		});
		
		
		initListView();
		
		List<CodeInfo>			listTmp	= new ArrayList<CodeInfo>();
		for(int ix = 0; ix < center.arrayAllSwry.size(); ix++){
			CodeInfo			info		= new CodeInfo();
			info.strCodeName	= center.arrayAllSwry.get(ix).swryxm;
			info.strCodeValue	= center.arrayAllSwry.get(ix).swry_dm;
			listTmp.add(info);
		}
		// The selector returns the chosen staff code in the nsrsbh parameter; cancelling closes
		// the screen, and no query runs until a choice is made.
		setTypeCodeList(listTmp, "请选择税务用户", null, new ISelectNsrSbh(){
			@Override
			public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {
				if(isSuccess){
					strSwryDm	= nsrsbh;
					beginNextQuery(true);
				}else
					finish();
			}
		});
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		// Favourites can change while another screen is on top (GwtxDetailActivity can add one),
		// so they are reloaded on each resume.
		if(bIsMyList){
			clearData();
			beginNextQuery(true);
		}
	}
	
	private boolean		bIsMyList;
	private Button 		btn_change;
	/**
	 * 初始化 listview
	 */
	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		listView = (PullToRefreshListView) findViewById(R.id.noticelist_listview);
		pullRefreshListMgr.init(this, listView, pullRefreshListMgr.new TopBottomListener() {
			@Override
			public void onTopRefresh() {
				// Removing the pending runnable first keeps a single timer, so the spinner stops
				// one second after the latest pull.
				getHandler().removeCallbacks(getRunnable());
				getHandler().postDelayed(getRunnable(), 1000);
				clearData();
				beginNextQuery(true);
			}

			@Override
			public void onBottomRefresh(int nextPageNo) {
				getHandler().removeCallbacks(getRunnable());
				getHandler().postDelayed(getRunnable(), 1000);
				beginNextQuery(false);
			}
		});

		adapter = new GwtxAdapter(this);
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}
	
	protected void beginNextQuery(boolean bClear) {
		if(bIsMyList) {
			// Favourites replace the list straight from the database; no server call or paging is
			// involved.
			adapter.myLists = TBLMyGongwen.getAllDBData(center.getdb());
			adapter.notifyDataSetChanged();
		}
		else if(!bClear && bNoMore)
			Toast.showToast(getApplicationContext(), R.string.h_endOfListView);
		else {
			if(bClear)
				bNoMore=false;
			// Paging is by row count: with 20 rows already shown, the next request starts at
			// offset 20.
			int iOffset = bClear ? 0 : adapter.myLists.size();
			center.bGetGwxxList(strSwryDm,  iOffset);
			beginWaitting();
		}
	}
	
	protected		void	clearData(){
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
		bNoMore = false;
	}
	

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Only the list reply with transaction code 5509 is handled here; all other codes go only
		// to the base class.
		if(iTransCode == 5509){
			stopWaitting();
			if(iRetCode == 0){
				GetGwxxListResObj		netRes	= (GetGwxxListResObj)objRet;
				for(int ix = 0; ix < netRes.arrayData.size(); ix++){
					TBLMyGongwen			info	= new TBLMyGongwen(netRes.arrayData.get(ix));
					adapter.myLists.add(info);
				}
				adapter.notifyDataSetChanged();
				boolean  isNoData=false;
				pullRefreshListMgr.afterNetCallback(isNoData,0);	
				if (netRes.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(), R.string.h_no_record);
				}
				// A page shorter than the server's page size, e.g. 7 rows when iPageSize is 10,
				// marks the end of the list.
				if(netRes.arrayData.size() < netRes.iPageSize)
					bNoMore=true;
				else
					bNoMore=false;
			}else{
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// On failure the refresh indicator is stopped directly instead of through
				// pullRefreshListMgr.
				listView.onRefreshComplete();
			}
		}
	}
	
	
}
