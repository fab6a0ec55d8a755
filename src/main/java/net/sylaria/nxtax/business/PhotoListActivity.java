/*
 * Shows the downloaded report images for a pending declaration and submits the declaration once
 * every image has arrived. Before starting the activity, the caller fills the static strYwType,
 * urlList and strYwid. onCreate ends with result 1 when the id is missing, the list is missing or
 * empty, or any URL is blank. initImgfile starts one download per URL, and onDownloadFinished
 * counts the successes and builds the grid when the count reaches the list length. The confirm
 * button then sends the submit request chosen by strYwType, and getDataFromServerFinished reports
 * the outcome in a dialog that finishes the activity.
 */
package net.sylaria.nxtax.business;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.sylaria.center.struct.SubmitXgmnsrsbbResObj;
import net.sylaria.center.struct.YxzlInfo;
import net.sylaria.net.WJDownloadListener;
import net.sylaria.net.http.WJHttpDownloadService;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class PhotoListActivity extends BaseActivity implements WJDownloadListener {


	/**
	 * The caller sets these static inputs before launching. This class never resets them, so
	 * values from an earlier launch remain until they are overwritten.
	 */
	public static String strYwType = null;
	public static String[] urlList = null;
	public static String strYwid = null;

	private Button btnok;
	private HfGridView grid;
	private YxzlInfo sfzInfo;
	private WJHttpDownloadService serviceDown;
	/**
	 * Counts only successful downloads. doSubmit and onDownloadFinished compare it against
	 * urlList.length.
	 */
	private int iSucCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photolist);

		if(strYwid == null || urlList == null || urlList.length==0){
			Toast.showToast(this, "报表未生成");
			this.setResult(1);
			finish();
			return;
		}
		// Every entry must be non-empty; a single blank URL ends the screen the same way as a
		// missing list.
		for(int i=0;i<urlList.length;i++){
			if(urlList[i].length()==0){
				Toast.showToast(this, "报表未生成");
				this.setResult(1);
				finish();
				return;
			}
		}

		btnok = (Button) findViewById(R.id.btnok);
		grid = (HfGridView) findViewById(R.id.grid);

		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				doSubmit();
			}
		});

		initDisplay();
		initImgfile();
	}


	public void initImgfile(){
		serviceDown = new WJHttpDownloadService();
		iSucCount =0;
		for(int i=0;i<urlList.length;i++){
			String []strList= urlList[i].split("/");
			serviceDown.startDownload(this, urlList[i],  center.getLocalOtherFilePath(), strList[strList.length-1]);
		}
		// The wait indicator stays up until onDownloadFinished sees the last success.
		beginWaitting();
	}


	public void displaySfzImg()
	{
		// Resets the shared photo manager to this activity, then lists one PhotoData per
		// downloaded file in URL order for the grid adapter.
		center.mPhotoMgr.init(this);
		sfzInfo = new YxzlInfo();
		for(int i=0;i<urlList.length;i++){
			String []strList= urlList[i].split("/");
			String strFilename= center.getLocalOtherFilePath()+"/"
					+strList[strList.length-1];
			PhotoData info = new PhotoData(strFilename);
			sfzInfo.photoList.add(info);
		}
		SsywGridAdapter adapter = new SsywGridAdapter(this, sfzInfo, urlList.length, false);
		grid.setAdapter(adapter);
	}

	private void initDisplay()
	{
		showTitle("报表预览");
		showBackButton(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				PhotoListActivity.this.setResult(1);
				finish();
			}});
	}

	private void doSubmit()
	{
		// Submission is refused until every download has succeeded. With three URLs, for example,
		// it stays blocked until iSucCount reaches 3.
		if(iSucCount< urlList.length){
			Toast.showToast(this, "报表图片下载中，请稍后确认后提交");
			return;
		}

		// The type chooses the request: "xgmsb" and "qysdssba" map to the two submit calls, whose
		// replies arrive as transaction 5513 or 5543. Any other type is refused without sending a
		// request.
		if(strYwType.equals("xgmsb")){
			center.bSubmitXgmnsrsbb(strYwid);
			beginWaitting();
		}else if(strYwType.equals("qysdssba")){
			center.bSubmitQysdssbbForA(strYwid);
			beginWaitting();
		}else{
			Toast.showToast(this, "类型错误，不能申报");
			return;
		}

	}


	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	public void getDataFromServerFinished(final int iTransCode, final int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// 5513: 小规模纳税人申报提交, 5543: 企业所得税A类申报提交
		if (iTransCode == 5513
				||iTransCode == 5543) {
			// Both transactions share this handler and both replies are read as
			// SubmitXgmnsrsbbResObj. Success needs iRetCode 0 and rescode "0"; the dialog then
			// shows pzxh and ybtse.
			stopWaitting();
			if (iRetCode == 0) {
				// 处理返回结果
				SubmitXgmnsrsbbResObj netRes = (SubmitXgmnsrsbbResObj) objRet;
				if(netRes.rescode.equals("0")){
					String strDiaMsg = "已成功提交确认信息"
							+ "\n凭证序号:" + netRes.pzxh
							+ "\n本次申报产生应补退税额:" + netRes.ybtse;
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage(strDiaMsg)
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
										// 9999 tells the caller the submission completed, unlike
										// the result 1 used on every other exit.
										PhotoListActivity.this.setResult(9999);
										finish();
								}
							});
					b.show();

				}else{
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage(netRes.getFailInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int whichButton) {
									PhotoListActivity.this.setResult(1);
									finish();
								}
							});
					b.show();

				}
			} else {
				// 处理报错信息
				String strDiaMsg = "提交失败";
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage(strDiaMsg)
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int whichButton) {
								PhotoListActivity.this.setResult(1);
									finish();
							}
						});
				b.show();
			}
		}
	}

	@Override
	public void onDownloadFinished(int iRetCode, String strUrl,
								   String strLocalPath, String strFileName) {
		// Any failed download ends the screen with result 1, so the count never completes in this
		// instance.
		if(iRetCode != 0){
			Toast.showToast(this, "下载失败，请重新生成报表");
			this.setResult(1);
			finish();
			return;
		}else{
			iSucCount++;
			// The grid is built once, on the success that makes the count equal the list length.
			if(iSucCount == urlList.length){
				stopWaitting();
				displaySfzImg();
			}
		}
	}


}
