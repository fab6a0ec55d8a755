/*
 * Loads the body of one notice by its id and shows it together with the title and date passed in
 * from the list. The request goes through center. The reply arrives in getDataFromServerFinished
 * under code 8884, which passes it to displayContent.
 */
package net.sylaria.nxtax.notice;

import android.os.Bundle;
import android.view.View;

import net.sylaria.center.struct.GetTzggDetailResObj;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.utility.Toast;

public class NoticeDetailActivity extends CommonDetailActivity   {

	private String mId;
	private String mBt;
	private String mRq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState); 
		
		// The title follows the shared NoticeActivity.mType, and types 1 and 2 get the same title.
		if(NoticeActivity.mType == 2)
			showTitle("通知公告");
		else if (NoticeActivity.mType == 1)
			showTitle("通知公告");
		else if (NoticeActivity.mType == 4)
			showTitle("注税管理");
		else
			showTitle("使用帮助");
		
		mId = getIntent().getStringExtra("id");
		mBt = getIntent().getStringExtra("bt");
		mRq = getIntent().getStringExtra("rq");
		
		showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});

		center.bGetTzggDetail(mId);
		
		beginWaitting();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		if(iTransCode == 8884) // GetTzggDetail
		{
			stopWaitting();
			if (iRetCode == 0) {
				GetTzggDetailResObj netRes = (GetTzggDetailResObj)objRet;
				
				displayContent(netRes);
				
			} else {
				Toast.showToast(this,"请求数据失败," + strRetMsg);
			}
		}
		
	}
	
	private void displayContent(GetTzggDetailResObj responseObj) {
		// An iRetCode of 0 only means the call returned. strResCode in the body must also be "0";
		// otherwise its message is shown in place of the content.
		if(responseObj.strResCode.equals("0"))
		{
			setText(mBt, mRq, responseObj.strContent);
		}
		else
		{
			setText(mBt, mRq, "获取内容失败：" + responseObj.strResMess);
		}
	}
}
