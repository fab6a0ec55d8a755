/*
 * Collects a real name, ID number, phone number, a typed code and at least one photo, checks them
 * locally, then sends them through center.bSaveIDCardValidation. Tapping tvgetcode asks center for
 * a code with bGetCommonIdentifier, remembers which phone number it was for, and starts a
 * countdown run by handler and runnable that blocks further requests. Server replies come back
 * through getDataFromServerFinished, keyed by iTransCode: 5505 fills strYzmGet, 5506 saves the
 * verified values into center.currentUser, and 6621 can mark the phone field red. doSubmit can
 * only succeed after a 5505 reply has filled strYzmGet for the number still in the phone field.
 */
package net.sylaria.nxtax.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import net.sylaria.center.struct.CheckUserNameResObj;
import net.sylaria.center.struct.GetCommonIdentifierResObj;
import net.sylaria.center.struct.SaveIDCardValidationResObj;
import net.sylaria.center.struct.YxzlInfo;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.business.HfGridView;
import net.sylaria.nxtax.business.PhotoMgr;
import net.sylaria.nxtax.business.SsywGridAdapter;
import net.sylaria.utility.Toast;

public class UserCheckActivity extends BaseActivity
{
	private TextView tvname;
	private EditText ettruename;
	private EditText etsfzcode;
	private EditText ettelcode;
	private EditText etyzm;
	private TextView tvgetcode;
	private Button btnok;
	private HfGridView grid;
	private YxzlInfo sfzInfo;
	/**
	 * Empty until a 5505 reply arrives; doGetCode clears it before each new request, so a code
	 * from an earlier request cannot be used, and doSubmit refuses to continue while it is empty.
	 */
	private String strYzmGet="";
	/**
	 * Phone number the latest code was requested for; doSubmit rejects the form if the phone field
	 * no longer matches it.
	 */
	private String strTelGet="";
	/**
	 * Countdown ticks left; zero means a new code may be requested, and any positive value makes
	 * doGetCode ignore taps.
	 */
	private int iRemainTime=0;
	private Handler handler;
	private Runnable runnable;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_usercheck);
		tvname=(TextView)findViewById(R.id.tvname);
		ettruename=(EditText)findViewById(R.id.ettruename);
		etsfzcode=(EditText)findViewById(R.id.etsfzcode);
		ettelcode=(EditText)findViewById(R.id.ettelcode);
		etyzm=(EditText)findViewById(R.id.etyzm);
		tvgetcode=(TextView)findViewById(R.id.tvgetcode);
		btnok=(Button)findViewById(R.id.btnok);
		grid=(HfGridView)findViewById(R.id.grid);
		tvgetcode.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{//发送验证码
				doGetCode();
			}
		});
		// Leaving the phone field starts the 6621 check; focusing it again resets the red colour a
		// rejected number may have been given.
		ettelcode.setOnFocusChangeListener(new View.OnFocusChangeListener()
		{
			@Override
			public void onFocusChange(View veiw,boolean hasfocus)
			{
				if(!hasfocus){
					checkUsernameOrTel(false);
				}else
				{
					ettelcode.setTextColor(Color.BLACK);
				}
			}

		});
		btnok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				doSubmit();
			}
		});
		
		initDisplay();
		displaySfzImg();
		if(center.currentUser!=null){
			tvname.setText(center.currentUser.yhmc);
			etsfzcode.setText(center.currentUser.sfzhm);
			ettelcode.setText(center.currentUser.dhhm);
		}
		tvgetcode.setText("获取验证码");
		tvgetcode.setTextColor(Color.rgb(0,122,255));
		iRemainTime=0;
		handler=new Handler();
		runnable=new Runnable() {
			
			@Override
			public void run() {
				displayRemainSec();
			}
		};
	}
	/**
	 * Shows the current count, decrements it and reposts the same runnable one second later;
	 * starting from 60 it shows 60, 59 … 1, and on the 61st call, with iRemainTime at 0, restores
	 * the label and blue colour.
	 */
	private void displayRemainSec(){//显示倒计时秒数
		if(iRemainTime>0){
			tvgetcode.setText(iRemainTime+"");
			iRemainTime--;
			handler.postDelayed(runnable, 1000);
		}else{
			tvgetcode.setText("获取验证码");
			tvgetcode.setTextColor(Color.rgb(0,122,255));
		}
	}
	/**
	 * Binds a fresh, empty YxzlInfo to the grid; doSubmit later requires sfzInfo.photoList to be
	 * non-empty and encodes its images, so sfzInfo must be set before the user can submit.
	 */
	public void displaySfzImg(){
		center.mPhotoMgr.init(this);

		sfzInfo=new YxzlInfo();
		SsywGridAdapter adapter=new SsywGridAdapter(this, sfzInfo, 1);
		
		//设置绑定
		grid.setAdapter(adapter);
	}
	private void doGetCode() {
		if(ettelcode.getText().toString().equals("")){
			Toast.showToast(this, "请填写手机号码");
			return;
		}
		// Taps during a running countdown send nothing, so at most one request goes out per 60
		// ticks.
		if(iRemainTime==0){
			iRemainTime=60;
			tvgetcode.setTextColor(Color.rgb(0xaa,0xaa,0xaa));
			displayRemainSec();
			strYzmGet="";
			strTelGet=ettelcode.getText().toString();
			center.bGetCommonIdentifier(strTelGet, "");
			beginWaitting();
		}
	}
	private void initDisplay(){
		this.showTitle("用户验证");
		this.showBackButton(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				UserCheckActivity.this.finish();
			}});
	}
	/*************************************************************
	 * 功能：检查用户名或者手机是否已经有人使用
	 *************************************************************/
	private void checkUsernameOrTel(boolean bUsername){
		// Only the phone branch sends anything; with bUsername true, or with an empty phone field,
		// no request is made.
		if(!bUsername){
			String strTel=ettelcode.getText().toString();
			if(!TextUtils.isEmpty(strTel)){
				center.bCheckUserName(strTel, "1");
			}
		}
	}
	/**
	 * Checks run in a fixed order: name, ID number, phone, that a code was received, that the
	 * phone still equals strTelGet, that the typed code equals strYzmGet, and that a photo exists;
	 * the first failure shows a toast and returns, and only a fully valid form sends the request
	 * with the user's yhid.
	 */
	private void doSubmit(){
		String strTrueName=ettruename.getText().toString();
		if(TextUtils.isEmpty(strTrueName)){
			Toast.showToast(this, "请填写真实姓名");
			return;
		}
		String strSfz=etsfzcode.getText().toString();
		if(TextUtils.isEmpty(strSfz)){
			Toast.showToast(this, "请填写身份证号");
			return;
		}
		String strTel=ettelcode.getText().toString();
		if(TextUtils.isEmpty(strTel)){
			Toast.showToast(this, "请填写手机号码");
			return;
		}
		if(TextUtils.isEmpty(strYzmGet)){
			Toast.showToast(this, "请点击获取验证码");
			return;
		}
		if(!strTelGet.equals(strTel)){
			Toast.showToast(this, "手机号码已更改，请重新获取验证码");
			return;
		}
		String strYzm=etyzm.getText().toString();
		if(TextUtils.isEmpty(strYzm)){
			Toast.showToast(this, "请输入验证码");
			return;
		}
		if(!strYzmGet.equals(strYzm)){
			Toast.showToast(this, "验证码不符，请重新输入");
			return;
		}
		if(sfzInfo.photoList.size()==0){
			Toast.showToast(this, "请上传身份证图片");
			return;
		}
		center.bSaveIDCardValidation(center.currentUser.yhid, sfzInfo.getCommonBase64Strings(this), strTel, strSfz, strTrueName);
		beginWaitting();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Closes the screen when nobody is logged in, because doSubmit and the 5506 handler read
		// center.currentUser.
		if(center.currentUser==null){
			Toast.showToast(this, "您还未登录，请先登录");
			finish();
		}

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Only camera or gallery results that return RESULT_OK reach the photo manager; cancelled
		// picks are dropped.
		if(requestCode==PhotoMgr.REQUEST_CODE_CAPTURE_CAMEIA||requestCode==PhotoMgr.REQUEST_CODE_PICK_IMAGE){
			if(resultCode==RESULT_OK){
				center.mPhotoMgr.onGetImageFrom(requestCode, resultCode, data);
			}
		}
	}
	@Override
	public void getDataFromServerFinished(int iTransCode,int iRetCode,String strRetMsg,Object objRet){
		super.getDataFromServerFinished(iTransCode, iRetCode,strRetMsg, objRet);
		if(iTransCode==5506){
			stopWaitting();
			// On success the phone and ID number currently in the fields are copied into
			// center.currentUser, bIsTrue is set and the user is written to the local database
			// before the screen closes.
			if(iRetCode==0){
				SaveIDCardValidationResObj obj=(SaveIDCardValidationResObj)objRet;
				center.currentUser.dhhm=this.ettelcode.getText().toString();
				center.currentUser.sfzhm=this.etsfzcode.getText().toString();
				center.currentUser.bIsTrue=true;
				center.currentUser.bUpdateDB(center.getdb());
				Toast.showToast(this, "验证成功");
				finish();
			}else{
				Toast.showToast(this, "验证失败,"+strRetMsg);
			}
		}else if(iTransCode==5505){
			stopWaitting();
			if(iRetCode==0){
				GetCommonIdentifierResObj netRes=(GetCommonIdentifierResObj)objRet;
				strYzmGet=netRes.identifier;
			}else{
				Toast.showToast(this, "获取验证码失败,"+strRetMsg);
			}
		}else if(iTransCode==6621){
			if(iRetCode == 0)
			{
				CheckUserNameResObj netRes = (CheckUserNameResObj) objRet;
				if(netRes!=null&&!netRes.rescode.equals("0")&&netRes.content!=null&&netRes.content.length()>0)
				{
					Toast.showToast(this, netRes.content, true);
					if(netRes.strType.equals("1")){
						ettelcode.setTextColor(Color.RED);
					}
				}
			}
		}
	}

}
