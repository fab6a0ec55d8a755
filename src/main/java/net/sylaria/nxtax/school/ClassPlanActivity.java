/*
 * Shows a paged, pull-to-refresh list of classes from center.bGetClassList and lets the user enrol
 * from a row. Every load goes through beginNextQuery, and getDataFromServerFinished appends each
 * page to the adapter's myLists, which the adapter and the paging offset both read. The apply
 * button asks for a group id through setRatepayerNumber, then inputBmrs asks for a head count and
 * calls center.bSaveClassBmxx. A row tap stores the item and group id in ClassPlanDetailActivity's
 * static fields, which must be set before gotoActivity opens that screen.
 */
package net.sylaria.nxtax.school;

import android.content.Context;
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

import net.sylaria.center.struct.GetClassListItem;
import net.sylaria.center.struct.GetClassListResObj;
import net.sylaria.center.struct.SaveClassBmxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class ClassPlanActivity extends BaseActivity implements Runnable {

	/**
	 * Binds the GetClassListItem entries in myLists. The activity fills and clears myLists, so
	 * each change must be followed by notifyDataSetChanged.
	 */
	public class ClassPlanAdapter extends BaseAdapter {

		public class ViewHolder {

			RelativeLayout rl_realtive;
			TextView tv_name;
			TextView tv_address;
			TextView tv_date;
			TextView tv_num;
			TextView tv_apply;
		}

		/**
		 * Grows by one server page per successful load, and its size is also the offset sent for
		 * the next page.
		 */
		public List<GetClassListItem> myLists = new ArrayList<GetClassListItem>();
		/**
		 * Page size reported by the latest response, used to decide whether more pages exist.
		 */
		public int iPageSize = 0;
		private LayoutInflater inflater;

		public ClassPlanAdapter(Context context) {

			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {

			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public GetClassListItem getItem(int position) {

			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {

			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			final GetClassListItem info = getItem(position);
			ViewHolder viewHolder = null;

			// A view without a tag was not built here, so a fresh row is inflated; casting a null
			// tag would leave viewHolder null.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.school_classplan_listitem, null);

				viewHolder = new ViewHolder();
				viewHolder.rl_realtive = (RelativeLayout) convertView.findViewById(R.id.class_realtive);
				viewHolder.tv_name = (TextView) convertView.findViewById(R.id.class_name);
				viewHolder.tv_address = (TextView) convertView.findViewById(R.id.class_address);
				viewHolder.tv_date = (TextView) convertView.findViewById(R.id.class_date);
				viewHolder.tv_num = (TextView) convertView.findViewById(R.id.class_num);
				viewHolder.tv_apply = (TextView) convertView.findViewById(R.id.class_apply);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			viewHolder.tv_name.setText(SyTaxUtils.standardizationString(info.kcmc, 35));
			viewHolder.tv_address.setText(info.kcdz);
			viewHolder.tv_date.setText(SyTaxUtils.formatDate(info.kksj));
			// A null syrs is shown as "0", but an empty one is shown as is; both count as 0 below.
			viewHolder.tv_num.setText("剩余名额：" + (info.syrs == null ? "0" : info.syrs));

			int syrs = 0;
			// Integer.parseInt throws NumberFormatException for any non-numeric syrs, which would
			// break binding of this row.
			if (info.syrs != null && info.syrs.length() > 0)
				syrs = Integer.parseInt(info.syrs);

			// 判断当前日期是否过了报名截至时间
			String sysDate = getSystemDateString();
			// Every branch either sets a listener or clears it, because a recycled row may still
			// hold the listener of an earlier item. The checks run in order, so a class with syrs
			// 0 shows the first label even if its deadline has also passed.
			if (syrs <= 0) {
				viewHolder.tv_apply.setText("名额已满");
				viewHolder.tv_apply.setOnClickListener(null);
			} else if (info.jssj != null && info.jssj.length() > 0 && sysDate.compareTo(info.jssj) >= 0) {
				viewHolder.tv_apply.setText("报名已结束");
				viewHolder.tv_apply.setOnClickListener(null);
			} else {
				viewHolder.tv_apply.setText("报名");
				viewHolder.tv_apply.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// 先选择纳税人识别号
						setRatepayerNumber(null, new ISelectNsrSbh() {
							public void onSelected(boolean isSuccess, String groupid, String nsrmc) {
								// A cancelled selection or an empty groupid ends here without
								// asking for a head count.
								if (isSuccess && groupid != null && groupid.length() > 0) {
									// 输入人数
									inputBmrs(info, groupid);
								}
							}
						});
					}
				});
			}

			viewHolder.rl_realtive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					// strGroupid is reset before the selection so that an earlier group id cannot
					// carry over and show the detail screen's enrol button.
					ClassPlanDetailActivity.mClassInfo = info;
					ClassPlanDetailActivity.strGroupid = "";

					// 先选择纳税人识别号
					setRatepayerNumber(null, new ISelectNsrSbh() {
						public void onSelected(boolean isSuccess, String groupid, String nsrmc) {

							if (isSuccess && groupid != null && groupid.length() > 0)
								ClassPlanDetailActivity.strGroupid = groupid;
							else
								ClassPlanDetailActivity.strGroupid = "";

							// Opens the detail screen whether or not a group id was chosen;
							// without one its enrol button is hidden.
							gotoActivity(ClassPlanDetailActivity.class);
						}
					});
				}
			});

			return convertView;
		}

	}

	private ClassPlanAdapter adapter;
	private PullToRefreshListView classplan_listview;
	PullRefreshListMgr pullRefreshListMgr;
	private String strYhid = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.school_classplan);
		showTitle("课程安排");

		// Null when the intent has no "yhid" extra; the value is passed unchanged to every list
		// request.
		strYhid = getIntent().getStringExtra("yhid");

		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				finish();
			}
		});

		initListView();
	}

	private void initListView() {

		pullRefreshListMgr = new PullRefreshListMgr();
		classplan_listview = (PullToRefreshListView) findViewById(R.id.classplan_listview);
		// A top pull clears the list and restarts at offset 0. A bottom pull ignores nextPageNo
		// and uses the current list size instead.
		pullRefreshListMgr.init(this, classplan_listview, pullRefreshListMgr.new TopBottomListener() {

			public void onTopRefresh() {
				clearData();
				beginNextQuery(true);
			}

			@Override
			public void onBottomRefresh(int nextPageNo) {
				beginNextQuery(false);
			}
		});

		// The adapter must exist before the first clearData and beginNextQuery, because both
		// dereference it.
		adapter = new ClassPlanAdapter(this);
		classplan_listview.setAdapter(adapter);

		clearData();
		beginNextQuery(true);
	}

	private void beginNextQuery(boolean isFirst) {
		// The offset counts items, not pages: after two pages of 10 rows it is 20.
		int iLastIndex = isFirst ? 0 : adapter.myLists.size();
		center.bGetClassList(strYhid, iLastIndex);
		beginWaitting();
	}

	protected void clearData() {

		adapter.myLists.clear();
		adapter.notifyDataSetChanged();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 8903) {
			stopWaitting();
			if (iRetCode == 0) {
				GetClassListResObj netRes = (GetClassListResObj) objRet;
				adapter.iPageSize = netRes.iPageSize;
				adapter.myLists.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();

				// A short page ends paging. With iPageSize 10, a page of 7 rows sets bNoMore,
				// while a page of exactly 10 leaves it false, so one more request follows and
				// returns 0 rows.
				boolean bNoMore = (netRes.arrayData.size() < adapter.iPageSize) ? true : false;
				pullRefreshListMgr.afterNetCallback(bNoMore, 0);

				// Fires on any empty page, including later pages after rows are already shown.
				if (netRes.arrayData.size() <= 0) {
					Toast.showToast(getApplicationContext(), R.string.h_no_record);
				}
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
				// Only the failure branch calls onRefreshComplete directly; the success branch
				// calls afterNetCallback instead.
				classplan_listview.onRefreshComplete();
			}
		} else if (iTransCode == 8905) {
			stopWaitting();
			if (iRetCode == 0) {
				SaveClassBmxxResObj netRes = (SaveClassBmxxResObj) objRet;

				// Success requires bmjg "0" and a non-empty bmbh; bmjg "0" with an empty bmbh is
				// still reported as a failure.
				if ("0".equals(netRes.bmjg)) {

					if (netRes.bmbh != null && netRes.bmbh.length() > 0) {
						// Passes this activity, whose run() reloads from offset 0; the failure
						// dialog passes null.
						showDialog("课程报名", "报名成功，您的报名编号是" + netRes.bmbh, this);
					} else {
						showDialog("课程报名", "报名失败，报名编号为空", null);
					}

				} else {
					Toast.showToast(this, "报名失败：" + (netRes.mess == null ? "(无错误信息)" : netRes.mess));
				}

			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

	protected void inputBmrs(final GetClassListItem classInfo, final String strGroupid) {
		// Unlike getView, nothing guards these values, so a null or empty syrs or zdrs throws
		// NumberFormatException.
		int syrs = Integer.parseInt(classInfo.syrs);
		int zdrs = Integer.parseInt(classInfo.zdrs);

		// Choices run from 1 to min(syrs, zdrs): syrs 3 and zdrs 5 give "1", "2", "3".
		int nMaxSels = syrs < zdrs ? syrs : zdrs;

		String[] list = new String[nMaxSels];
		for (int i = 0; i < nMaxSels; i++) {
			list[i] = Integer.toString(i + 1);
		}

		// The picked entry arrives in the nsrsbh parameter and is parsed back into a head count.
		selectFromList(list, "请选择报名人数", new ISelectNsrSbh() {

			@Override
			public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {

				if (isSuccess && nsrsbh != null && nsrsbh.length() > 0) {

					int bmrs = Integer.parseInt(nsrsbh);
					if (bmrs > 0) {
						// The wait indicator starts only when the request was sent; a false return
						// shows a toast instead.
						if (center.bSaveClassBmxx(strGroupid, classInfo.kcid, bmrs)) {
							beginWaitting();
						} else {
							Toast.showToast(ClassPlanActivity.this, "提交报名信息失败,请稍后重试");
						}
					} else {
						Toast.showToast(ClassPlanActivity.this, "请选择报名人数");
					}
				}
			}
		});
	}


	@Override
	public void run() {
		// Repeats the initial load: empties the list, then requests from offset 0.
		clearData();
		beginNextQuery(true);
	}
}
