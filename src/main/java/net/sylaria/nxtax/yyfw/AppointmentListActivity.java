/*
 * Shows the current user's appointment records as a paged pull-to-refresh list backed by
 * `adapter.myLists`. `onResume` and a top pull clear the list and query from offset 0. A bottom
 * pull queries from the count already held. Each reply is appended, and a page shorter than
 * `page_size` tells `pullRefreshListMgr` that no more pages remain. The "预约" button lets the user
 * pick a bound enterprise, stores it in the static fields of `AppointmentContentActivity`, and
 * opens that form. Tapping a row hands the record to `AppointmentActivity` through its static
 * `mCurrentItem`.
 */
package net.sylaria.nxtax.yyfw;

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

import net.sylaria.center.struct.GetYyhfqkListItem;
import net.sylaria.center.struct.GetYyhfqkListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

/**
 * 预约列表
 */
public class AppointmentListActivity extends BaseActivity {

	/** 预约列表 */
	private PullToRefreshListView interactive_listview;
	/**
	 * Holds every loaded record, and the size of its list is the offset of the next page.
	 */
	private AppointmentListAdapter adapter;
	private PullRefreshListMgr pullRefreshListMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.interactive_appointmentlist);

		showTitle("预约服务");
		showSaveButton("预约", new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Booking needs at least one bound enterprise to choose from.
				if (center.arrayAllMyBinding.size() > 0) {
					setRatepayerNumber(null, new ISelectNsrSbh() {

						@Override
						public void onSelected(boolean isSuccess,
								String nsrsbh, String nsrmc) {
							if (isSuccess) {
								// These must be set before the form starts, since its `onCreate`
								// reads them and closes if the id is empty.
								AppointmentContentActivity.strGroupid = nsrsbh;
								AppointmentContentActivity.strNsrmc = nsrmc;
								gotoActivity(AppointmentContentActivity.class);
							}
						}
					});
				} else {
					Toast.showToast(AppointmentListActivity.this,
							"必须先绑定企业，才能使用预约服务");
				}
			}
		});

		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppointmentListActivity.this.finish();
			}
		});

		initListView();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads from the start on each return, so an appointment just submitted in the form
		// appears.
		clearData();
		beginNextQuery(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	// 初始化List View
	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		interactive_listview = (PullToRefreshListView) findViewById(R.id.interactive_listview);
		pullRefreshListMgr.init(this, interactive_listview, pullRefreshListMgr.new TopBottomListener() {

					@Override
					public void onTopRefresh() {
						clearData();
						beginNextQuery(true);
					}

					@Override
					public void onBottomRefresh(int nextPageNo) {
						// `nextPageNo` is ignored, and the offset comes from the items already
						// loaded.
						beginNextQuery(false);
					}
				});

		adapter = new AppointmentListAdapter(this);
		interactive_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	// 取预约列表的记录数据
	protected void beginNextQuery(boolean isFirst) {
		int istartNo = 0;
		if (!isFirst) {
			istartNo = adapter.myLists.size();
		}
	
		// With no logged-in user the list cannot be fetched, so the screen closes.
		if (center.currentUser != null) {
			center.bGetYyhfqkList(center.currentUser.yhid, istartNo);
			beginWaitting();
		} else {
			Toast.showToast(this, "必须先登录，才能查看预约服务");
			finish();
		}
	}

	// 清除数据
	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 8916) {

			stopWaitting();

			if (iRetCode == 0) {
				GetYyhfqkListResObj netRes = (GetYyhfqkListResObj) objRet;

				if (netRes != null) {
					adapter.myLists.addAll(netRes.list);
					// True means this was the last page. For example, with `page_size` 10 and 4
					// rows returned, no further page is requested.
					pullRefreshListMgr.afterNetCallback(netRes.list.size() < netRes.page_size, 0);
					adapter.notifyDataSetChanged();
				}

			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// Ends the pull animation, which would otherwise keep spinning after a failed
				// request.
				interactive_listview.onRefreshComplete();
			}
		}
	}

	// 预约列表项
	public class AppointmentListAdapter extends BaseAdapter {

		public List<GetYyhfqkListItem> myLists = new ArrayList<GetYyhfqkListItem>();

		private LayoutInflater inflater;

		public AppointmentListAdapter(BaseActivity baseActivity) {
			inflater = LayoutInflater.from(baseActivity);
		}

		@Override
		public int getCount() {
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public GetYyhfqkListItem getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			ViewHolder holder;
			final GetYyhfqkListItem info = getItem(position);

			// Reuses a recycled row only if it carries a holder. Otherwise it inflates and caches
			// a new one.
			if (convertView != null && convertView.getTag() != null) {
				holder = (ViewHolder) convertView.getTag();
			} else {
				convertView = inflater.inflate(R.layout.interaction_appointment_listitem, null);
				holder = new ViewHolder();
				holder.appointment_realtive = (RelativeLayout) convertView
						.findViewById(R.id.appointment_realtive);
				holder.appointment_number = (TextView) convertView
						.findViewById(R.id.appointment_number);
				holder.appointment_content = (TextView) convertView
						.findViewById(R.id.appointment_content);
				holder.appointment_state = (TextView) convertView
						.findViewById(R.id.appointment_state);
				convertView.setTag(holder);
			}

			holder.appointment_number.setText(info.yybh);
			holder.appointment_content.setText(info.yybt);
			holder.appointment_state.setText(info.yyzt);

			// The listener is rebound on every call, so a recycled row opens the record at its
			// current position.
			holder.appointment_realtive.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							AppointmentActivity.mCurrentItem = info;
							gotoActivity(AppointmentActivity.class);
						}
					});

			return convertView;
		}

		public class ViewHolder {

			RelativeLayout appointment_realtive;
			TextView appointment_number;
			TextView appointment_content;
			TextView appointment_state;
		}
	}
}
