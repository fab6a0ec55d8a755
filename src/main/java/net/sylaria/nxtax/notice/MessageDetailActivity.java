/*
 * Shows one stored push message: the id extra selects a TBLPushInfos row from the local database,
 * and its strTitle, strFbrq and strContent go to the shared detail layout of CommonDetailActivity;
 * an unknown id only shows a toast.
 */
package net.sylaria.nxtax.notice;

import android.os.Bundle;
import android.view.View;

import net.sylaria.center.struct.TBLPushInfos;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.utility.Toast;

public class MessageDetailActivity extends CommonDetailActivity{
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        showTitle("推送消息");
		
		String 			id	= getIntent().getStringExtra("id");
		showBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		TBLPushInfos	info	= TBLPushInfos.getById(center.getdb(), id);
		if(info == null) {
			Toast.showToast(this, "不存在的ID");
		}else{
			setText(info.strTitle, info.strFbrq, info.strContent);
		}
	}
}
