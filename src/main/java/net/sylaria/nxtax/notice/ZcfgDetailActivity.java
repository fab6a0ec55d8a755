/*
 * Shows the detail of one item. The id, title and date arrive as intent extras from a list row
 * click. onCreate sends a request by id and waits. The 8886 reply either fills the content area
 * through setText, or puts an error message there while keeping the title and date.
 */
package net.sylaria.nxtax.notice;

import android.os.Bundle;
import android.view.View;

import net.sylaria.center.struct.GetZcfgDetailResObj;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.utility.Toast;

// 政策法规-政策法规明细
public class ZcfgDetailActivity extends CommonDetailActivity {
	//-----------DATA-----------
	/*
	 * id 法规ID
	 * bt 标题
	 * rq 日期
	 */
	private String mId;
	private String mBt;
	private String mRq;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTitle("政策法规");

		// Extras are read before the request below, which sends mId.
		mId = getIntent().getStringExtra("id");
		mBt = getIntent().getStringExtra("bt");
		mRq = getIntent().getStringExtra("rq");

		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		//开始请求网络
		center.bGetZcfgDetail(mId);
		beginWaitting();
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		// The parent class handles the reply first; this class only acts on code 8886.
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		if (iTransCode == 8886) {
			this.stopWaitting();
			if (iRetCode == 0) {
				GetZcfgDetailResObj netRes = (GetZcfgDetailResObj) objRet;
				displayContent(netRes);
			} else {
				Toast.showToast(this, "请求数据失败," + strRetMsg);
			}
		}
	}

	private void displayContent(GetZcfgDetailResObj netRes) {
		// Content is shown only if the request succeeded and the reply's strResCode is "0".
		// Otherwise the reply's message, or a null placeholder, is shown in the content area.
		if(netRes != null && "0".equals(netRes.strResCode)){
			setText(mBt,mRq,netRes.strContent);
		}else{
			setText(mBt,mRq, "获取内容失败："+(netRes == null?"(空值)":netRes.strResMess));
		}
	}

}
