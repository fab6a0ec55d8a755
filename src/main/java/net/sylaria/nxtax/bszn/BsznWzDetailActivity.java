/*
 * Shows one guide article. Its id, title and date arrive as intent extras, and the body is
 * requested from center at creation. The reply to transaction 8889 fills the view through the
 * inherited setText.
 */
package net.sylaria.nxtax.bszn;

import android.os.Bundle;
import android.view.View;

import net.sylaria.center.struct.GetBsznDetailResObj;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.utility.Toast;

public class BsznWzDetailActivity extends CommonDetailActivity
{

	private String mWzId;
	private String mBt;
	private String mRq;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		showTitle("办税指南");
		
		mWzId=getIntent().getStringExtra("wzid");
		mBt=getIntent().getStringExtra("bt");
		mRq=getIntent().getStringExtra("rq");
		
		showBackButton(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		center.bGetBsznDetail(mWzId);
		beginWaitting();
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,String strRetMsg, Object objRet)
	{
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if (iTransCode == 8889)
		{
			stopWaitting();
			
			if (iRetCode == 0)
			{
				GetBsznDetailResObj netRes = (GetBsznDetailResObj) objRet;
				displayContent(netRes);
			} else
			{
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}
	
	private void displayContent(GetBsznDetailResObj netRes)
	{
		// A successful transport reply can still carry a failure: a strResCode other than "0"
		// shows strResMess in place of the body, under the same title and date.
		if (netRes.strResCode.equals("0"))
		{
			setText(mBt, mRq, netRes.strContent);
		} else
		{
			setText(mBt,mRq, "获取内容失败："+netRes.strResMess);
		}
	}
}
