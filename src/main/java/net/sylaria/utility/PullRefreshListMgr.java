/*
 * Manages paging for a PullToRefreshListView. init enables pulling from both ends: pulling down
 * resets paging and asks the listener for a fresh top load, and pulling up asks for the page after
 * the last one recorded. The caller must call afterNetCallback when each load finishes. That call
 * stops the refresh animation and records the page number. Once there is no more data, it allows
 * only pull-down and shows a toast when the last item comes into view. initTop is the simpler
 * pull-down-only setup.
 */
package net.sylaria.utility;

import android.content.Context;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnLastItemVisibleListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import net.sylaria.nxtax.R;

public class PullRefreshListMgr {

	private Context context;

	private PullToRefreshListView list = null;

	private int pageNo;

	/**
	 * Toast listener built in init or initTop; init attaches it only later, from afterNetCallback
	 * when no data is left, and resetList detaches it again.
	 */
	OnLastItemVisibleListener lastItemListener = null;

	
	public void init(Context context,PullToRefreshListView list, final TopBottomListener listener) {
		this.context = context;
		this.list = list;
		list.setMode(Mode.BOTH);
		
		ILoadingLayout loadingLayout;
		// The (false, true) proxy changes the labels of the end (pull-up) loading layout; the call
		// below with (true, false) changes the start (pull-down) one.
		loadingLayout = list.getLoadingLayoutProxy(false, true);
		loadingLayout.setRefreshingLabel(list.getContext().getString(R.string.h_loading));
		loadingLayout.setPullLabel(list.getContext().getString(R.string.h_pullup));
		loadingLayout.setReleaseLabel(list.getContext().getString(R.string.h_pullupFk));
		
		 loadingLayout = list.getLoadingLayoutProxy(true, false);
		loadingLayout.setRefreshingLabel(list.getContext().getString(R.string.h_loading));
		loadingLayout.setPullLabel(list.getContext().getString(R.string.h_pulldown));
		loadingLayout.setReleaseLabel(list.getContext().getString(R.string.h_pulldownFk));
		
		list.setOnRefreshListener(new OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				resetList();
				listener.onTopRefresh();
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Asks for the next page; pageNo holds 0 after a reset or the value last passed to
				// afterNetCallback, so after page 2 this asks for 3.
				listener.onBottomRefresh(pageNo + 1);
			}
		});

		lastItemListener = new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Toast.makeText(PullRefreshListMgr.this.context, R.string.h_endOfListView, Toast.LENGTH_SHORT)
						.show();
			}
		};
	}
	// 只有下拉刷新
	public void initTop(Context context,PullToRefreshListView list, final TopListener listener) {
		this.context = context;
		this.list = list;
		list.setMode(Mode.PULL_FROM_START);

		list.setOnRefreshListener(new OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				listener.onTopRefresh();
			}
		});

		lastItemListener = new OnLastItemVisibleListener() {
			@Override
			public void onLastItemVisible() {
				Toast.makeText(PullRefreshListMgr.this.context, R.string.h_endOfListView, Toast.LENGTH_SHORT)
						.show();
			}
		};
		list.setOnLastItemVisibleListener(lastItemListener);
	}

	public void afterNetCallback(boolean noData, int pageNo) {
		list.onRefreshComplete();// 反弹
		this.pageNo = pageNo;// 当前页码
		if (noData) {
			list.setMode(Mode.PULL_FROM_START);
			list.setOnLastItemVisibleListener(lastItemListener);
		}
	}

	public void resetList() {
		pageNo = 0;
		list.setMode(Mode.BOTH);
		list.setOnLastItemVisibleListener(null);
	}

	public abstract class TopBottomListener {
		public abstract void onBottomRefresh(int pagNo);

		public abstract void onTopRefresh();
	}

	public abstract class TopListener {
		public abstract void onTopRefresh();
	}

}
