/*
 * Lists the delegations a signed-in legal-person user has granted and lets them revoke one.
 * onCreate builds the list only when center.currentUser is set, its sfxx is "1" and
 * arrayAllMyBinding is non-empty; otherwise it finishes with a toast. Each onResume clears the
 * list and requests it again with transaction 8875. A row's button asks for confirmation and sends
 * revocation 8872, and a successful revocation triggers another refresh. Replies arrive in
 * getDataFromServerFinished and fill listData, which the inner adapter reads directly.
 */
package net.sylaria.nxtax.login;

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

import net.sylaria.center.struct.ShowWtsqListItem;
import net.sylaria.center.struct.ShowWtsqListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class FrsqListActivity extends BaseActivity {
	
    private AccountListAdapter adapter;
    private ListView list;
    
    /**
     * Shared by the activity and the adapter; only an 8875 reply adds to it, and refresh empties
     * it.
     */
    private ArrayList<ShowWtsqListItem> listData=new ArrayList<ShowWtsqListItem>();
    
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_list);
        
        if(center.currentUser==null){
        	Toast.showToast(this, "您还未登录，请先登录");
        	finish();
        }else if(!(center.currentUser.sfxx.equals("1") && center.arrayAllMyBinding.size()!=0)){
        	Toast.showToast(this, "只有企业法人并绑定企业才能进行（取消）授权相关操作");
        	finish();
        }else{
        	list = (ListView) findViewById(R.id.account_list);
            adapter = new AccountListAdapter(this);
            list.setAdapter(adapter);
        }
    }

	@Override
	protected void onResume() {
		super.onResume();
		refresh();
	}
	
	/**
	 * Clearing and notifying first keeps the list empty while waiting, so a reload never appends
	 * the reply's items to rows from an earlier load.
	 */
	private void refresh(){
		listData.clear();
		adapter.notifyDataSetChanged();
		
		center.bShowWtsqList(center.currentUser.yhid);
        beginWaitting();
	}

	/**
	 * Revocation sends the item's own yhid and group_id; a null item or the cancel button sends
	 * nothing.
	 */
	private void clickOnOpt(final ShowWtsqListItem verifyBean){
		if(verifyBean != null){
			AlertDialog.Builder b=new AlertDialog.Builder(this);
			b.setTitle("提示")
			.setMessage("是否确认取消授权")
			.setPositiveButton("确定",new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int whichButton) {
					center.bQyfrQxsq(verifyBean.yhid, verifyBean.group_id);
					beginWaitting();
				}
			})
			.setNegativeButton("取消",null);
			b.show();
		}
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// 8872 is the revocation reply: success reloads the list, and failure shows a dialog whose
		// button only closes it.
		if(iTransCode == 8872){
			stopWaitting();
			if(iRetCode == 0){
				Toast.showToast(this, "取消授权成功");
				refresh();
			}else{
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("取消授权失败")
				.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int whichButton) {	
					}
				});
				b.show();
			}
		}else if(iTransCode == 8875){
			stopWaitting();
			// Only a zero code with a non-null object fills the list; an empty array or any
			// failure shows a dialog whose button closes the screen.
			ShowWtsqListResObj listRes=(ShowWtsqListResObj)objRet;
			if(iRetCode == 0 && listRes != null){
				if(listRes.arrayData.size() > 0){
					listData.addAll(listRes.arrayData);
					adapter.notifyDataSetChanged();
				}else{
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage("无委托人信息，按确定返回").setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {	
							finish();
						}
					});
					b.show();
				}
			}else{
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage("取委托人信息失败，按确定返回").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int whichButton) {	
						finish();
					}
				});
				b.show();
			}
		}
	}

	/**
	 * Reads the enclosing activity's listData rather than a copy, so notifyDataSetChanged after
	 * changing that list is enough to redraw.
	 */
	public class AccountListAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private FrsqListActivity frsqActivity;
		
		public AccountListAdapter(FrsqListActivity activity) {
			inflater = LayoutInflater.from(activity);
			frsqActivity = activity;
		}
		
		@Override
		public int getCount() {
			return listData != null ? listData.size():0;
		}

		@Override
		public Object getItem(int position) {
			return listData.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			
			final ShowWtsqListItem verifyBean = (ShowWtsqListItem) getItem(position);
			ViewHolder holder;
			
			// A recycled view without a holder tag is inflated anew, so the else branch always
			// finds a ViewHolder.
			if ((convertView == null)|| (convertView.getTag() == null)) {
				convertView = inflater.inflate(R.layout.activity_frsq_listitem, null);
				holder = new ViewHolder();
				holder.tv1 = (TextView) convertView.findViewById(R.id.tv1);
				holder.tv2 = (TextView) convertView.findViewById(R.id.tv2);
				holder.opt = (Button) convertView.findViewById(R.id.opt);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			holder.tv1.setText("企业名称:"+verifyBean.nsrmc);
			holder.tv2.setText("委托人:"+verifyBean.yhmc);
			// The listener is replaced on every bind, so a recycled button acts on the item now
			// shown, not the one it was created for.
			holder.opt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					frsqActivity.clickOnOpt(verifyBean);
				}
			});
			
			// Picks a background shape by position: with 3 rows, position 0 gets item_top, 1 gets
			// item_middle and 2 gets item_bottom; a single row gets item.
			if(getCount() == 1){
                convertView.setBackgroundResource(R.drawable.item);
            }else if(position == 0){
                convertView.setBackgroundResource(R.drawable.item_top);
            }else if(position == getCount() -1){
                convertView.setBackgroundResource(R.drawable.item_bottom);
            }else{
                convertView.setBackgroundResource(R.drawable.item_middle);
            }
			
			return convertView;
		}
		
		public class ViewHolder {
			TextView tv1;
			TextView tv2;
			Button opt;
		}
	}
}
