/*
 * Shows the text content of a top image in the shared detail layout. onCreate reads the image id
 * from the intent extra, hides the title and date, asks the center for the content and starts a
 * wait indicator. The answer arrives later through getDataFromServerFinished.
 */
package net.sylaria.nxtax.home;

import android.os.Bundle;
import android.view.View;

import net.sylaria.center.struct.GetTopImgTextResObj;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.utility.Toast;

public class PicContentActivity extends CommonDetailActivity{
	private String mImgId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// 设置标题
		showTitle("");
		
		// 解析参数
		mImgId=this.getIntent().getStringExtra("id");
		
		// 后退按钮响应代码
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		// 隐藏标题和日期
		common_detail_title.setVisibility(View.GONE);
		common_detail_date.setVisibility(View.GONE);
		
		// 从服务器获取数据
		center.bGetTopImgText(mImgId);
		beginWaitting();
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		
		// Only transaction code 8919 stops the wait indicator here; other codes go to the parent
		// alone. A nonzero code shows a toast, while a zero one still checks the response's own
		// rescode in displayContent.
		if(iTransCode==8919){
			stopWaitting();
			if(iRetCode==0){
				GetTopImgTextResObj netRes=(GetTopImgTextResObj)objRet;
				displayContent(netRes);
			}else {
				Toast.showToast(this, "请求数据失败,"+strRetMsg);
			}
		}
	}
	
	private void displayContent(GetTopImgTextResObj netRes){
		if(netRes.rescode.equals("0")){
			// 设置内容，无标题和时间
			setText("", "", netRes.content);
		}else {
			// 设置内容
			setText("", "", "获取内容失败："+netRes.content);
		}
	}
}
