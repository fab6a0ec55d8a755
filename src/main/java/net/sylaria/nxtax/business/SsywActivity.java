/*
 * Lists the tax business categories from code table DM_SSYWDL in a pull-to-refresh list; tapping a
 * row opens SsywItemListActivity for that category. On creation it shows the cached list from
 * CenterCommon.getTypeList when present, and otherwise only shows the wait indicator. A pull at
 * either edge clears the rows and requests the code list again through center.bGetCodeList.
 * getDataFromServerFinished appends the DM_SSYWDL entries of a transaction 8900 reply, or shows
 * the error and ends the refresh.
 */
package net.sylaria.nxtax.business;

import android.content.Intent;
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

import net.sylaria.center.CenterCommon;
import net.sylaria.center.struct.CodeInfo;
import net.sylaria.center.struct.GetCodeListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class SsywActivity extends BaseActivity {

	private PullToRefreshListView noticelist_listview;
	private SsywAdapter adapter;
	PullRefreshListMgr pullRefreshListMgr;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ssyw);
		initListView();
		showTitle("涉税业务办理");
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}

	private void initListView() {
		pullRefreshListMgr = new PullRefreshListMgr();
		noticelist_listview = (PullToRefreshListView) findViewById(R.id.taxknow_listview);
		pullRefreshListMgr.init(this, noticelist_listview,
				pullRefreshListMgr.new TopBottomListener() {
					@Override
					public void onTopRefresh() {
						// The rows are cleared before the request, so the reply replaces the list
						// rather than duplicating it.
						clearData();
						beginNextQuery(true);
					}

					@Override
					public void onBottomRefresh(int nextPageNo) {
						// The page number is not used. The same full DM_SSYWDL list is requested
						// again, so the rows are cleared first.
						clearData();
						beginNextQuery(false);
					}
				});

		adapter = new SsywAdapter(this);
		noticelist_listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		beginNextQueryInit();
	}

	protected void beginNextQueryInit() {
		// When a cached list exists, it is shown directly and no request is sent here.
		List<CodeInfo> list = CenterCommon.getTypeList("DM_SSYWDL");
		if (list == null) {
			beginWaitting();
		} else {
			adapter.myLists.addAll(list);
			pullRefreshListMgr.afterNetCallback(true, 0);
			adapter.notifyDataSetChanged();
		}
	}

	protected void beginNextQuery(boolean isFirst) {
		// isFirst is ignored, so both refresh directions send the identical request.
		String[] sssStrings = { "DM_SSYWDL" };
		center.bGetCodeList(sssStrings);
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
	public void getDataFromServerFinished(final int iTransCode,
			final int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// 8900: 获取编码列表
		if (iTransCode == 8900) {
			if (iRetCode == 0) { // 正确返回
				// 处理并显示界面
				GetCodeListResObj netRes = (GetCodeListResObj) objRet;
				// Only the DM_SSYWDL entry of the reply's map is used; if it is missing, the
				// handler returns without changing the list.
				ArrayList<CodeInfo> list = netRes.mapData
						.get("DM_SSYWDL");
				if (list == null) {
					return;
				}
				adapter.myLists.addAll(list);
				pullRefreshListMgr.afterNetCallback(true, 0);
				adapter.notifyDataSetChanged();
			} else { // 设置异常的处理
				// On failure the server message is shown and the pull animation ends; rows cleared
				// by the pull stay empty.
				Toast.showToast(this, "请求编码数据失败," + strRetMsg);
				noticelist_listview.onRefreshComplete();
			}
			stopWaitting();
		}
	}

	public class SsywAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		public List<CodeInfo> myLists = new ArrayList<CodeInfo>();

		public SsywAdapter(BaseActivity _mainActivity) {
			this.inflater = LayoutInflater.from(_mainActivity);
		}

		@Override
		public int getCount() {
			// Guards against a null list, although the field starts as an empty ArrayList.
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public CodeInfo getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			final CodeInfo info = getItem(position);
			ViewHolder holder = null;
			// A new row is inflated when there is no recycled view or it has no holder tag;
			// otherwise the tagged holder is reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater
						.inflate(R.layout.activity_ssyw_listitem, null);
				holder = new ViewHolder();
				holder.notice_realtive = (RelativeLayout) convertView
						.findViewById(R.id.notice_realtive);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(info.strCodeName);

			// The listener is set again on every bind, so a recycled row opens the item now at
			// this position. The extras "dlid" and "name" are what the next screen receives.
			holder.notice_realtive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.putExtra("dlid", info.strCodeValue);
					intent.putExtra("name", info.strCodeName);
					intent.setClass(SsywActivity.this, SsywItemListActivity.class);
					startActivity(intent);
					
				}
			});

			return convertView;
		}

		public class ViewHolder {
			RelativeLayout notice_realtive;
			TextView tvName;
		}

	}
}
