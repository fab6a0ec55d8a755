/*
 * Shows the logged-in user's list of items as check boxes and saves the ticked ones. Creating the
 * screen builds the adapter, empties it and asks center for the list. The reply comes back through
 * getDataFromServerFinished and is appended to the adapter's myLists. Ticking a box writes "1" or
 * "0" into the item's sfbd field. doSave joins the tslb_dm codes of items whose sfbd is "1" and
 * sends them. Its reply closes the screen on success.
 */
package net.sylaria.nxtax.notice;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.sylaria.center.TaxApplication;
import net.sylaria.center.struct.GetTsxxlbListItem;
import net.sylaria.center.struct.GetTsxxlbListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class TsdzActivity extends BaseActivity {
	private PullToRefreshListView push_message_list;
	/**
	 * Wires pull-down-to-refresh on the list; only the top listener is installed, so there is no
	 * paging at the bottom.
	 */
	PullRefreshListMgr pullRefreshListMgr;
	private TsdzAdapter adapter;
	public final static int pageSize = 20;

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tsdz);
		initListView();
		showTitle("推送定制");
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		showSaveButton("保存", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				doSave();
			}
		});
	}

	/**
	 * The adapter must be assigned before clearData and beginNextQuery run, because both use
	 * adapter.myLists.
	 */
	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		push_message_list = (PullToRefreshListView) findViewById(R.id.push_message_list);

		pullRefreshListMgr.initTop(this, push_message_list,
				pullRefreshListMgr.new TopListener() {
					@Override
					public void onTopRefresh() {
						// Empties the rows before re-querying, because replies are appended rather
						// than replacing the list.
						clearData();
						beginNextQuery(true);
					}
				});
		adapter = new TsdzAdapter(this);
		push_message_list.setAdapter(adapter);

		clearData();
		beginNextQuery(true);
	}

	/**
	 * Builds a comma-separated list of codes from ticked items, keeping list order; with tslb_dm
	 * "A","B","C" and sfbd "1","0","1" it sends "A,C", and with nothing ticked it sends an empty
	 * string.
	 */
	public void doSave() {
		String strTslbdm = "";
		for (int i = 0; i < adapter.myLists.size(); i++) {
			if (adapter.myLists.get(i).sfbd.equals("1")) {
				if (strTslbdm.length() == 0) {
					strTslbdm = adapter.myLists.get(i).tslb_dm;
				} else {
					strTslbdm = strTslbdm + "," + adapter.myLists.get(i).tslb_dm;
				}
			}
		}

		center.bSaveUserTsxxdz(center.currentUser.yhid, strTslbdm);
		// The wait state lasts until the 6611 reply reaches getDataFromServerFinished, which calls
		// stopWaitting.
		beginWaitting();
	}

	// 查询下一页数据
	protected void beginNextQuery(boolean isFirst) {
		if (center.currentUser == null) {
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
			return;
		}
		center.bGetTsxxlbList(center.currentUser.yhid);
		beginWaitting();
	}

	// 清除显示数据
	protected void clearData() {
		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}				

	/**
	 * Replies are told apart by transaction code: 6609 carries the item list (GetTsxxlbListResObj)
	 * and 6611 answers the save; any other code is ignored here.
	 */
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		if (iTransCode == 6609) {
			this.stopWaitting();
			if (iRetCode == 0) {
				GetTsxxlbListResObj netRes = (GetTsxxlbListResObj) objRet;
				// Adds the new items to the rows already shown, so callers clear first when a
				// fresh list is wanted.
				adapter.myLists.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();
				// An empty reply still refreshes the list, then adds a no-record toast.
				if (netRes.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(),
							R.string.h_no_record);
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
			// Ends the pull-to-refresh indicator on both success and failure.
			push_message_list.onRefreshComplete();
		}else if(iTransCode == 6611){
			this.stopWaitting();
			if(iRetCode == 0){
				Toast.showToast(this, "定制完成");
				// Closes only on success; on failure the screen stays open with the user's ticks
				// intact, so saving can be retried.
				finish();
			}else{
				Toast.showToast(this, "操作失败," + strRetMsg);
			}
		}
	}

	/**
	 * The activity fills and clears myLists directly, so each change must be followed by
	 * notifyDataSetChanged to redraw.
	 */
	public class TsdzAdapter extends BaseAdapter {
		public ArrayList<GetTsxxlbListItem> myLists = new ArrayList<GetTsxxlbListItem>();
		private LayoutInflater inflater;

		public TsdzAdapter(BaseActivity activity) {
			// Cache the LayoutInflate to avoid asking for a new one each time.
			inflater = LayoutInflater.from(activity);
		}

		@Override
		public int getCount() {
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public GetTsxxlbListItem getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Rows are recycled through the tag on convertView; a view with no tag is treated as new
		 * and inflated again.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final GetTsxxlbListItem info = getItem(position);
			ViewHolder holder;
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.activity_tsdz_listitem,
						null);

				holder = new ViewHolder();

				holder.title = (TextView) convertView.findViewById(R.id.tv_name);
				holder.isSelected = (CheckBox) convertView
						.findViewById(R.id.cb_isSelected);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The listener is replaced on each bind so that a recycled check box writes into the
			// item now shown, not the one it showed before.
			holder.isSelected.setTag(info);
			holder.isSelected
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							if (isChecked) {
								info.sfbd = "1";
							} else {
								info.sfbd = "0";
							}
						}
					});

			Drawable drawable;
			// gdbz "1" selects the guoshuilogo image; any other value selects dishuilogo.
			if (info.gdbz.equals("1")) {
				drawable = TaxApplication.getCenter().getResources()
						.getDrawable(R.drawable.guoshuilogo);
			} else {
				drawable = TaxApplication.getCenter().getResources()
						.getDrawable(R.drawable.dishuilogo);
			}
			/** 设置允许绘制的范围 */
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			/** 设置图片在文本的左方(左，上，右，下) */
			holder.title.setCompoundDrawables(drawable, null, null, null);

			holder.title.setText(SyTaxUtils.standardizationString(info.tslb_mc,
					35));

			// Runs after the listener is attached, so setChecked may fire it; the listener then
			// only writes back the value that was just read. Any sfbd other than "0" shows as
			// ticked.
			if (info.sfbd.equals("0")) {
				holder.isSelected.setChecked(false);
			} else {
				holder.isSelected.setChecked(true);
			}

			return convertView;
		}

		public class ViewHolder {
			TextView title;
			CheckBox isSelected;
		}
	}
}
