/*
 * Shows the signed-in user's contacts as a paged, pull-to-refresh list, sorted and grouped under
 * index letters, with a side letter bar for jumping between groups. onCreate leaves at once if
 * there is no current user or center.arrayAllSwry is empty. Otherwise initView wires the list,
 * paging listeners and side bar, and beginNextQuery asks center.bGetRyAddressBookList for the
 * first page. getDataFromServerFinished appends each page to the static arrayData, sorts it,
 * rebuilds the letter index in strLetter and refreshes SortAdapter. A top pull restarts from
 * offset zero; a bottom pull requests the next page until bNoMore is set.
 */
package net.sylaria.nxtax.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;

import net.sylaria.center.struct.GetRyAddressBookListItem;
import net.sylaria.center.struct.GetRyAddressBookListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SideBar;
import net.sylaria.utility.Toast;

/**
 * 个人通讯录
 */
public class AddressbookByPerson extends BaseActivity {

	/**
	 * Holds a row's child views so a recycled row is bound without looking them up again.
	 */
	class ViewHolder {
		TextView tvLetter;
		ImageView userhead;
		TextView tvTitle;
		View line;
		RelativeLayout rlPerson;
		TextView tvcount;
	}

	/**
	 * Binds arrayData rows to news2_item; because arrayData is static, the adapter reads whatever
	 * list the class currently holds.
	 */
	public class SortAdapter extends BaseAdapter {
		private Context mContext;

		public SortAdapter(Context mContext) {
			super();
			this.mContext = mContext;
		}

		@Override
		public int getCount() {
			return arrayData.size();
		}

		@Override
		public Object getItem(int position) {
			return arrayData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.news2_item, null);
				viewHolder = new ViewHolder();
				viewHolder.tvLetter = (TextView) convertView
						.findViewById(R.id.catalog);
				viewHolder.line = convertView.findViewById(R.id.line);
				viewHolder.rlPerson = (RelativeLayout) convertView
						.findViewById(R.id.rl_person);
				viewHolder.userhead = (ImageView) convertView
						.findViewById(R.id.iv_userhead);
				viewHolder.tvTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				viewHolder.tvcount = (TextView) convertView
						.findViewById(R.id.tv_count);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			final GetRyAddressBookListItem info = (GetRyAddressBookListItem) getItem(position);
			// An index header and divider show only where strIndex changes from the row before, so
			// equal strIndex values must be adjacent; strIndex values A, A, B give headers on rows
			// 0 and 2.
			if (position != 0
					&& ((GetRyAddressBookListItem) getItem(position - 1)).strIndex
							.equals(info.strIndex)) {
				viewHolder.tvLetter.setVisibility(View.GONE);
				viewHolder.line.setVisibility(View.GONE);
			} else {
				viewHolder.tvLetter.setVisibility(View.VISIBLE);
				viewHolder.line.setVisibility(View.VISIBLE);
				viewHolder.tvLetter.setText(info.strIndex);
			}
			viewHolder.tvTitle.setText(info.swryxm);
			// The total appears under the last row only once bNoMore is set after the last page
			// arrives, so a partly loaded list shows no count.
			if (bNoMore && position == arrayData.size() - 1) {
				viewHolder.tvcount.setVisibility(View.VISIBLE);
				viewHolder.tvcount.setText("共" + arrayData.size() + "个联系人");
			} else {
				viewHolder.tvcount.setVisibility(View.GONE);
			}
			viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent();
					intent.setClass(mContext, AddressBookDetailActivity.class);
					intent.putExtra("swry_dm", info.swry_dm);
					intent.putExtra("swryxm", info.swryxm);
					intent.putExtra("swjg_mc", info.swjg_mc);
					intent.putExtra("zw", info.zw);
					// Unlike the department screen, these rows pass their own lxdh and bgdh on to
					// the detail screen.
					intent.putExtra("lxdh", info.lxdh);
					intent.putExtra("bgdh", info.bgdh);
					mContext.startActivity(intent);
				}
			});

			return convertView;
		}
	}

	/**
	 * Static so the value can be handed to AddressbookByDepartment when the user switches views;
	 * it is passed unchanged as the second argument of every list request.
	 */
	public static String strGdbz;
	private static PullToRefreshListView listView;
	private SortAdapter adapter;
	/**
	 * Static, so it outlives any one activity instance and is shared with whatever else reads this
	 * class field.
	 */
	public static ArrayList<GetRyAddressBookListItem> arrayData = new ArrayList<GetRyAddressBookListItem>();
	private PullRefreshListMgr pullRefreshListMgr;
	/**
	 * False while a request is in flight, which blocks opening the search screen until the reply
	 * arrives.
	 */
	private boolean bCanSearch;
	/**
	 * Set when a reply returns fewer rows than its page size; it stops further bottom loads and
	 * turns on the count footer.
	 */
	private boolean bNoMore;

	private SideBar sideBar;
	private TextView dialog;

	/**
	 * Holds each row's strIndex in list order, one entry per row, so an index into it is also a
	 * row position.
	 */
	private ArrayList<String> strLetter = new ArrayList<String>();

	/**
	 * Created lazily and kept static, so removeCallbacks in both refresh listeners cancels the
	 * same pending Runnable.
	 */
	private static Handler mHandler = null;

	private static Handler getHandler() {
		if (mHandler == null) {
			mHandler = new Handler();
		}
		return mHandler;
	}

	private static Runnable mRunnable = null;

	private static Runnable getRunnable() {
		if (mRunnable == null) {
			// The Runnable closes the pull indicator of whichever list the static listView holds
			// when it runs.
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
		setContentView(R.layout.activity_addressbook_person);
		showTitle("个人通讯录");
		// Both checks end the activity before any view is set up or any request is sent.
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
			return;
		}
		if (center.arrayAllSwry.size() == 0) {
			Toast.showToast(this, "请先添加绑定局端人员");
			finish();
			return;
		}
		// Switching to the department view hands strGdbz over before this screen finishes.
		showSaveButton(" 按部门 ", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AddressbookByDepartment.strGdbz = AddressbookByPerson.strGdbz;
				gotoActivity(AddressbookByDepartment.class);
				AddressbookByPerson.this.finish();
			}
		});
		showBackButton(new android.view.View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AddressbookByPerson.this.finish();
			}
		});
		initView();
		bCanSearch = true;
		// arrayData is static and may still hold rows from a previous visit, so it is emptied
		// before page one is loaded.
		arrayData.clear();
		beginNextQuery(true);
	}

	private void initView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		listView = (PullToRefreshListView) findViewById(R.id.address_list);
		pullRefreshListMgr.init(this, listView,
				pullRefreshListMgr.new TopBottomListener() {
					@Override
					public void onTopRefresh() {
						// Any pending close is cancelled before a new one is posted, so at most
						// one close is pending and it fires one second after the latest pull.
						getHandler().removeCallbacks(getRunnable());
						getHandler().postDelayed(getRunnable(), 1000L);
						// A top pull discards loaded rows and bNoMore, then reloads from offset 0.
						clearData();
						beginNextQuery(true);
					}

					@Override
					public void onBottomRefresh(int nextPageNo) {
						getHandler().removeCallbacks(getRunnable());
						getHandler().postDelayed(getRunnable(), 1000L);
						beginNextQuery(false);
					}
				});
		adapter = new SortAdapter(this);
		listView.setAdapter(adapter);
		listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				// Starting a drag or fling hides the soft keyboard.
				case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
				case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					InputMethodManager imm = (InputMethodManager) getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					break;
				default:
					break;
				}
			}
		});
		sideBar = (SideBar) findViewById(R.id.sidebar);
		dialog = (TextView) findViewById(R.id.dialog);
		sideBar.setTextView(dialog);
		sideBar
				.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
					@Override
					public void onTouchingLetterChanged(String s) {
						// The header view count is added to the row position because the
						// refreshable list counts its headers before the data rows.
						int position = getPositionForSection(s);
						ListView lv = AddressbookByPerson.listView.getRefreshableView();
						lv.setSelection(position + lv.getHeaderViewsCount());
					}
				});
	}

	protected void beginNextQuery(boolean isFirst) {
		// The offset is the number of rows already loaded, so with 40 rows the next page is
		// requested from 40. Once bNoMore is set, a bottom load only shows the end-of-list toast.
		int istartNo = 0;
		if (!isFirst) {
			if (this.bNoMore) {
				Toast.showToast(getApplicationContext(),
						R.string.h_endOfListView);
				return;
			} else
				istartNo = arrayData.size();
		}
		center.bGetRyAddressBookList("", strGdbz, istartNo);
		beginWaitting();
		bCanSearch = false;
	}

	/**
	 * Resets paging state and redraws the emptied list before a new first page is requested.
	 */
	protected void clearData() {
		arrayData.clear();
		bNoMore = false;
		adapter.notifyDataSetChanged();
	}

	/**
	 * Maps a side-bar letter to a row. A letter that is present gives its first row; otherwise the
	 * result is the first row whose strIndex sorts after it, or -1 if none does. With strLetter A,
	 * A, C, touching B returns 2 and touching A returns 0.
	 */
	private int getPositionForSection(String s) {
		int j;
		if (!strLetter.contains(s)) {
			for (j = 0; j < strLetter.size(); j++) {
				if (strLetter.get(j).compareTo(s) > 0) {
					return j;
				}
			}
			return -1;
		}
		j = strLetter.indexOf(s);
		return j;
	}

	/**
	 * Rebuilds strLetter from the current arrayData order; it must run after sorting so that
	 * letter positions match the rows shown.
	 */
	private void filterData(String filterStr) {
		strLetter.clear();
		{
			for (int i = 0; i < arrayData.size(); i++) {
				GetRyAddressBookListItem tt = arrayData.get(i);
				strLetter.add(tt.strIndex);
			}
		}
	}

	/**
	 * 搜索按钮按下时
	 */
	public void searchBtnPressed(View view) {
		if (bCanSearch)
			gotoActivity(AddressSearchActivity.class);
	}

	// 网络请求回调函数
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (this != mTopActivity) // every screen hears every reply: only the screen on top asked for it
			return;
		if (iTransCode == 5518) {
			stopWaitting();
			bCanSearch = true;
			if (iRetCode == 0) {
				GetRyAddressBookListResObj netRes = (GetRyAddressBookListResObj) objRet;
				for (int i = 0; i < netRes.arrayData.size(); i++) {
					this.arrayData.add(netRes.arrayData.get(i));
				}
				// The whole list is re-sorted by the items' own ordering, not only the new page,
				// so rows from earlier pages can move.
				Collections.sort(arrayData);
				filterData("");
				adapter.notifyDataSetChanged();
				pullRefreshListMgr.afterNetCallback(false, 0);
				if (netRes.arrayData.size() <= 0)
					Toast.showToast(getApplicationContext(),
							R.string.h_endOfListView);
				// A short page means nothing more to load: with a page size of 20, a reply of 7
				// rows sets bNoMore, while exactly 20 leaves paging open.
				if (netRes.arrayData.size() < netRes.iPageSize) {
					bNoMore = true;
				} else
					bNoMore = false;
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// On failure the pull indicator is closed at once rather than waiting for the
				// delayed Runnable.
				listView.onRefreshComplete();
			}
		}
	}
}
