/*
 * Shows one list that combines two kinds of bound entries: the items of center.arrayAllMyBinding
 * first, then the items of center.arrayAllSwry. onResume takes both lists from center and tells
 * the adapter to redraw, and the adapter reads the activity's two fields directly. Tapping a row's
 * button asks for confirmation, sends a remove request through center and starts waiting.
 * getDataFromServerFinished chains the replies: a successful removal (6608 or 5504) requests the
 * matching list (6607 or 5503), and that reply stores the new array in center, ends the waiting
 * and redraws.
 */
package net.sylaria.nxtax.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetSwryUserInfoItem;
import net.sylaria.center.struct.GetSwryUserInfoResObj;
import net.sylaria.center.struct.GetUserGroupListItem;
import net.sylaria.center.struct.GetUserGroupListResObj;
import net.sylaria.center.struct.RemoveBindingResObj;
import net.sylaria.center.struct.RemoveSwryUserBindingResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/**
 * 账户列表
 * 
 */
public class AccountListActivity extends BaseActivity {
	private ListView account_list;

	/**
	 * Rows 0 to listUser.size()-1 come from this list and listSwry follows; the adapter counts a
	 * null list as empty.
	 */
	private ArrayList<GetUserGroupListItem> listUser = null;
	private ArrayList<GetSwryUserInfoItem> listSwry = null;

	private AccountListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_list);

		account_list = (ListView) findViewById(R.id.account_list);
		adapter = new AccountListAdapter(this);
		account_list.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshing on every resume shows changes made to center's lists while this screen was
		// paused.
		refresh();
	}

	private void refresh() {
		// These are reference assignments, so the adapter shows whatever center currently holds in
		// these lists.
		this.listUser = this.center.arrayAllMyBinding;
		this.listSwry = this.center.arrayAllSwry;
		this.adapter.notifyDataSetChanged();
	}

	private void clickOnAccountOpt(final GetUserGroupListItem verifyBean) {
		// The adapter picks this overload or the next one by row type; a null item shows no
		// dialog.
		if (verifyBean != null) {
			// 确定是否要取消绑定
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("是否确认取消绑定该企业")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 取消绑定
									center.bRemoveBinding(
											center.currentUser.yhid,
											verifyBean.group_id);
									// Waiting ends in getDataFromServerFinished, either in a
									// failure branch or when the list reload reply arrives.
									beginWaitting();
								}
							}).setNegativeButton("取消", null);
			builder.show();
		}
	}

	private void clickOnAccountOpt(final GetSwryUserInfoItem verifyBean) {
		if (verifyBean != null) {
			// 确定是否要取消绑定
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示")
					.setMessage("是否确认取消绑定该税务人员")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int whichButton) {
									// 取消绑定
									center.bRemoveSwryUserBinding(
											center.currentUser.yhid,
											verifyBean.swry_dm);
									beginWaitting();
								}
							}).setNegativeButton("取消", null);
			builder.show();
		}
	}

	/**
	 * 网络请求结束
	 */
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

		if (iTransCode == 6608) {
			if (iRetCode == 0) {
				RemoveBindingResObj netRes = (RemoveBindingResObj) objRet;
				if (netRes != null && netRes.rescode.equals("0")) {
					// Waiting is not stopped here: the 6607 reply to this reload stops it and
					// redraws the list.
					center.bGetUserGroupList(center.currentUser.yhid);
				} else {
					this.stopWaitting();
					Toast.showToast(this, "操作失败");
				}
			} else {
				this.stopWaitting();
				Toast.showToast(this, "操作失败," + strRetMsg);
			}
		} else if (iTransCode == 6607) {
			// Waiting stops for every 6607 reply; on failure the list is left unchanged and no
			// message is shown.
			this.stopWaitting();
			GetUserGroupListResObj listRes = (GetUserGroupListResObj) objRet;
			if (iRetCode == 0
					&& listRes != null) {
				center.refreshMyBindingArray(listRes.arrayData);
				refresh();
			}
		} else if (iTransCode == 5504) {
			if (iRetCode == 0) {
				RemoveSwryUserBindingResObj netRes = (RemoveSwryUserBindingResObj) objRet;
				if (netRes != null && netRes.rescode.equals("0")) {
					// As with 6608, waiting continues until the 5503 reply to this reload arrives.
					center.bGetSwryUserInfo(center.currentUser.yhid);
				} else {
					this.stopWaitting();
					Toast.showToast(this, "操作失败");
				}
			} else {
				this.stopWaitting();
				Toast.showToast(this, "操作失败," + strRetMsg);
			}
		} else if (iTransCode == 5503) {
			this.stopWaitting();
			GetSwryUserInfoResObj listRes = (GetSwryUserInfoResObj) objRet;
			if (iRetCode == 0
					&& listRes != null) {
				center.refreshMySwryArray(listRes.arrayData);
				refresh();
			}
		}
	}

	public class AccountListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private AccountListActivity accountListActivity;

		public AccountListAdapter(AccountListActivity activity) {
			this.inflater = LayoutInflater.from(activity);
			this.accountListActivity = activity;
		}

		/**
		 * 得到绑定了多少用户和税务人员
		 */
		@Override
		public int getCount() {
			int iUserCount = 0;
			if (listUser != null) {
				iUserCount = listUser.size();
			}
			// Example: 2 bindings and 3 items in listSwry give 5 rows.
			return iUserCount + (listSwry != null ? listSwry.size() : 0);
		}

		@Override
		public Object getItem(int position) {
			int iUserCount = 0;
			if (listUser != null) {
				iUserCount = listUser.size();
			}
			// Example: with 2 items in listUser, position 3 maps to listSwry index 1.
			return (position < iUserCount) ? listUser.get(position) : listSwry
					.get(position - iUserCount);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			final Object verifyBean = getItem(position);

			// A recycled view is reused only if it already carries a ViewHolder tag; otherwise a
			// new row is inflated.
			if (convertView == null || convertView.getTag() == null) {
				convertView = inflater.inflate(R.layout.account_list_item, null);
				holder = new ViewHolder();

				holder.id = (TextView) convertView
						.findViewById(R.id.account_list_item_id);
				holder.opt = (Button) convertView
						.findViewById(R.id.account_list_item_opt);

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			int iUserCount = 0;
			if (listUser != null) {
				iUserCount = listUser.size();
			}

			// 填充内容
			if (position < iUserCount) {
				String name = ((GetUserGroupListItem) verifyBean).nsrmc;
				holder.id.setText(name);
				// The button appears only when currentUser.sfxx equals "1". INVISIBLE keeps its
				// space in the row, and in that branch no new listener is set.
				if (center.currentUser.sfxx.equals("1")) {
					holder.opt.setVisibility(View.VISIBLE);
					holder.opt.setOnClickListener(new View.OnClickListener() {
						public void onClick(View arg0) {
							accountListActivity
									.clickOnAccountOpt((GetUserGroupListItem) verifyBean);
						}
					});
				} else {
					holder.opt.setVisibility(View.INVISIBLE);
				}
			} else {
				String name = ((GetSwryUserInfoItem) verifyBean).swryxm;
				holder.id.setText(name);
				// Rows from listSwry always show the remove button.
				holder.opt.setVisibility(View.VISIBLE);
				holder.opt.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						accountListActivity
								.clickOnAccountOpt((GetSwryUserInfoItem) verifyBean);
					}
				});
			}

			//单条数据则用独立样式
			if (getCount() == 1) {
				convertView.setBackgroundResource(R.drawable.item);
			} else {
				//首条数据和末尾数据使用特殊样式
				if (position == 0) {
					convertView.setBackgroundResource(R.drawable.item_top);
				} else if (position == getCount() - 1) {
					convertView.setBackgroundResource(R.drawable.item_bottom);
				}
				//其他数据用中间样式
				else {
					convertView.setBackgroundResource(R.drawable.item_middle);
				}
			}

			return convertView;
		}

		/**
		 * Caches the row's text view and button so recycled rows skip findViewById.
		 */
		public class ViewHolder {
			TextView id;
			Button opt;
		}
	}
}
