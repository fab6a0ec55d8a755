/*
 * Lists the quizzes available to the current user and opens the chosen one. onCreate finishes at
 * once with a toast when no user is logged in or the user is not verified; otherwise it sets up
 * the list and sends a validity check. Only a check reply with rescode "0" triggers the list
 * request, and the items in that reply are appended to the adapter. Tapping a row starts
 * WendaDetailActivity with the quiz title and id, then closes this screen.
 */
package net.sylaria.nxtax.wenda;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.ZxdtCheckValidResObj;
import net.sylaria.center.struct.ZxdtGetTktsListItem;
import net.sylaria.center.struct.ZxdtGetTktsListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class WendaListActivity extends BaseActivity {
	private ListView listview;
	private WendaListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wendalist);
		showTitle("在线答卷");
		// The two early returns finish before the list or any request is set up, so the requests
		// below always have a current user.
		if (center.currentUser == null) {
			Toast.showToast(WendaListActivity.this, "您还未登录，请先登录");
			finish();
		} else if (!center.currentUser.bIsTrue) {
			Toast.showToast(WendaListActivity.this, "请先进行真实身份验证");
			finish();
		} else {
			this.showBackButton(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
			initListView();
			requestCheck();
		}
	}

	private void initListView() {
		listview = (ListView) this.findViewById(R.id.list);
		adapter = new WendaListAdapter(this);
		listview.setAdapter(adapter);
		adapter.notifyDataSetChanged();
	}

	private void requestCheck() {
		// Sends the user's yhid; the callback continues the flow.
		center.bZxdtCheckValid(center.currentUser.yhid);
		beginWaitting();
	}

	private void RequestTKList() {
		center.bZxdtGetTktsList(0);
		beginWaitting();
	}

	// 异步请求后的回调函数，程序主线程里调用
	@Override
	public void getDataFromServerFinished(int iTransCode, // 网络请求的交易码
			int iRetCode, // 网络请求的返回结果码，0表示成功
			String strRetMsg, // iRetCode不为0时的错误提示
			Object objRet) // 网络请求正常时的返回结果。根据每个交易的不同，它的具体类型不同。一般是某个封包的结果对象
	{
		// The base handler runs first, then this screen's own branches.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Handles the check reply; any failure, whether network or rescode, shows a dialog that
		// finishes the screen when confirmed.
		if (iTransCode == 5514) {
			stopWaitting();
			if (iRetCode == 0) {
				ZxdtCheckValidResObj netRes = (ZxdtCheckValidResObj) objRet;
				if (netRes.rescode.equals("0")) {
					this.RequestTKList();
				} else {
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示")
							.setMessage("校验失败（" + netRes.content + "）")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {
										public void onClick(
												DialogInterface dialog,
												int whichButton) {
											finish();
										}
									});
					b.show();
				}
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示")
						.setMessage("操作失败，请稍后重试")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										finish();
									}
								});
				b.show();
			}
		} else if (iTransCode == 5515) {
			stopWaitting();
			if (iRetCode == 0) {
				ZxdtGetTktsListResObj netRes = (ZxdtGetTktsListResObj) objRet;
				// Items are appended, not replaced, so a second reply would add rows again.
				adapter.myLists.addAll(netRes.arrayData);
				adapter.notifyDataSetChanged();
				// An empty list keeps the screen open and only shows a toast.
				if (netRes.arrayData.size() == 0) {
					Toast.showToast(WendaListActivity.this, "暂没有答卷");
				}
			} else {
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示")
						.setMessage("操作失败，请稍后重试")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										finish();
									}
								});
				b.show();
			}
		}
	}

	/**
	 * 问答适配器
	 * */
	public class WendaListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private Context my_context;
		public List<ZxdtGetTktsListItem> myLists = new ArrayList<ZxdtGetTktsListItem>();

		/**
		 * Keeps the activity as context for inflating rows and starting the detail screen.
		 */
		public WendaListAdapter(BaseActivity activity) {
			inflater = LayoutInflater.from(activity);
			my_context = activity;
		}

		@Override
		public int getCount() {
			// Returns 0 if myLists is null.
			return myLists != null ? myLists.size() : 0;
		}

		@Override
		public ZxdtGetTktsListItem getItem(int position) {
			return myLists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			final ZxdtGetTktsListItem info = getItem(position);
			ViewHolder holder;
			// A recycled view without a ViewHolder tag is inflated again rather than reused.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(
						R.layout.activity_wenda_listitem, null);
				holder = new ViewHolder();
				holder.wenda_realtive = (RelativeLayout) convertView
						.findViewById(R.id.wenda_realtive);
				holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			holder.tvName.setText(info.ztkbt);
			// The listener is set on every bind, so a recycled row opens the item now bound to it.
			holder.wenda_realtive.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent();
					intent.setClass(my_context, WendaDetailActivity.class);
					intent.putExtra("ztkbt", info.ztkbt);
					intent.putExtra("ztkid", info.ztkid);
					my_context.startActivity(intent);
					// This screen closes after starting the detail, so going back does not return
					// to the list.
					finish();
				}
			});
			return convertView;
		}

		public class ViewHolder {
			RelativeLayout wenda_realtive;
			TextView tvName;
		}
	}

}
