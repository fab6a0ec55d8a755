/*
 * Runs a corporate income tax filing screen that needs a logged-in user and at least one bound
 * company before anything else happens. After a taxpayer identifier is picked, a validity check
 * goes to the server, and its reply, received in getDataFromServerFinished, sets the form type
 * once the user accepts a reminder dialog. Only form type 1 builds an input form: seven numeric
 * fields plus a yes/no radio pair. One of these fields shows a total taken from a static
 * attachment map that another screen edits. Submitting merges that map with the parsed fields, and
 * a successful reply hands image paths to the photo list screen.
 */
package net.sylaria.nxtax.qysdssb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;

import java.text.DecimalFormat;
import java.util.HashMap;

import net.sylaria.center.struct.ChecksbValidateResObj;
import net.sylaria.center.struct.GetXgmnsrsbbResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.CommonDetailActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.business.PhotoListActivity;
import net.sylaria.utility.Toast;

/*
 * 名称：企业所得税申报
 * 描述：包括上传申报表。
 */
public class QysdssbActivity extends BaseActivity {
	/**
	 * Taxpayer identifier from the selector callback, sent with the validity check.
	 */
	private String strGroupid=null;
	/**
	 * Stays null until a check reply arrives with iRetCode 0; both buttons test it to refuse
	 * clicks before then.
	 */
	private ChecksbValidateResObj initData=null;
	/**
	 * Form type parsed from sbblxdm, falling back to 0 when unparsable; only 1 has a layout and a
	 * submit path.
	 */
	private int iBblx=0;
	private LinearLayout lltmp;		//布局
	private Button btnok;			//确定按钮
	/**
	 * Index order matches the submitted keys yysrBq through tdywyjzsdseBq; index 5 is a read-only
	 * attachment total.
	 */
	private EditText[] etInputList;		//编辑框列表
	private RadioButton rb01,rb02;
	/**
	 * Public and static, so other classes can reach it; initAttachData fills it with "0" strings,
	 * and onActivityResult parses four of its values as strings, so those entries must stay
	 * numeric text.
	 */
	public static HashMap<String,Object> mapAttach1;
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qysdssb);	
		// These checks run before initView, and each exits with finish plus return so no view or
		// request is set up.
		if (center.currentUser==null)
		{
			Toast.showToast(this, "您还未登录，请先登录");
			this.finish();
			return;
		}
		if (center.arrayAllMyBinding.size()==0)
		{
			Toast.showToast(this, "请先添加绑定企业");
			this.finish();
			return;
		}
		initView();
		//设置当前纳税人识别号信息
		setRatepayerNumber(null, new ISelectNsrSbh() {
			@Override
			public void onSelected(boolean isSuccess, String nsrsbh,String nsrmc) {
				if (isSuccess)
				{
					strGroupid=nsrsbh;
					requestCheck();
				}
				else
				{
					finish();
				}
			}
		});
	}	
		
	//初始化界面
	private void initView()
	{
		showTitle("企业所得税申报");
		//返回按钮响应事件
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				QysdssbActivity.this.finish();
			}
		});
		//填表说明
		showSaveButton("填表说明", new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (initData==null)
				{
					Toast.showToast(QysdssbActivity.this, "请稍后");
					return;
				}
				// Moves focus off any edit box before leaving the screen.
				lltmp.requestFocus();
				Intent intent=new Intent();
				Bundle bundle=new Bundle();
				bundle.putString("title", "填表说明");
				bundle.putString("content", initData.tbsm);
				intent.setClass(QysdssbActivity.this,CommonDetailActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		//提交按钮
		btnok=(Button) findViewById(R.id.btnok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (initData==null)
				{
					Toast.showToast(QysdssbActivity.this, "请稍后");
					return;
				}
				lltmp.requestFocus();			
				doSubmit();	
			}
		});
		lltmp=(LinearLayout) findViewById(R.id.lltmp);
		// Kept hidden until form type 1 is built in initAndShowBB1.
		btnok.setVisibility(View.GONE);
		//设置点击非文本其他地方邦弹出的软键盘
		initHideSoftKeyboard(lltmp); 
	}		

	//检查申报有效性
	private void requestCheck()
	{
		// The reply comes back asynchronously in getDataFromServerFinished as trans code 5511,
		// where stopWaitting ends the wait started here.
		center.bChecksbValidate("qysdssb",strGroupid);
		beginWaitting();
	}
	
	//提交
	private void doSubmit()
	{
		HashMap<String,Object> mapData;	
		// Only type 1 has a submission; any other value makes the button do nothing.
		switch (iBblx)
		{
		case 1:
			mapData=checkAndCreateData1();
			if (mapData!=null)
			{
				// The reply arrives as trans code 5542.
				center.bGetQysdssbbForA(initData.ywid,mapData);
				beginWaitting();
			}
			break;
		}
	}
	
	//初始化附加信息数据
	private void initAttachData()
	{
		// A new map is built each time form 1 is shown, so earlier attachment edits are discarded.
		mapAttach1=new HashMap<String,Object>();
		mapAttach1.put("fhtjdxxwlqyBq", "0");
		mapAttach1.put("jbzsBq", "0");
		mapAttach1.put("gjxyzdfcdgxjsqyBq", "0");
		mapAttach1.put("jmdffxsdsdmzzzdfqyBq", "0");
		mapAttach1.put("qtzxyhBq", "0");
		
		mapAttach1.put("jjtqhshpdxqxsldgxjsqyBq", "0");
		mapAttach1.put("yjxwhsydwzzqyBq", "0");
		mapAttach1.put("dmqyBq", "0");
		mapAttach1.put("szdqssyzdqyBq", "0");
		mapAttach1.put("szdqlcxysBq", "0");
		
		mapAttach1.put("szdqdcjjyqyBq", "0");
		mapAttach1.put("jsxjxfwqyBq", "0");
		mapAttach1.put("xjkndqxbqyBq", "0");
		mapAttach1.put("xjkshegstsjjkfqxbqyBq", "0");
		mapAttach1.put("zchcjzdqtcyjyqyBq", "0");
		
		mapAttach1.put("jcdlxkxyldbjcdlqyBq", "0");
		mapAttach1.put("jcdlxkxyldewjcdlqyBq", "0");
		mapAttach1.put("tzcgbsyrmbjcdlqyBq", "0");
		mapAttach1.put("xbjcdlsjqyBq", "0");
		mapAttach1.put("gjghbjnzdjcdlsjqyBq", "0");
		
		mapAttach1.put("fhtjdrjqyBq", "0");
		mapAttach1.put("gjghbjnzdrjqyBq", "0");
		mapAttach1.put("szxbdqdgllcyqyBq", "0");
		mapAttach1.put("fhtjdschzpscryzmypqyBq", "0");
		mapAttach1.put("zgcgjgxjsqyBq", "0");
		
		mapAttach1.put("xsgdqssyhqyBq", "0");
		mapAttach1.put("xdhfwyhzqqyBq", "0");
		mapAttach1.put("qtzxyhqt1Bq", "0");
		mapAttach1.put("qtzxyhqt2Bq", "0");
	}

	//生成申报表对应布局
	private View generatePrescriptionView(int resource,EditText[] etInput)
	{
		View v=LayoutInflater.from(this).inflate(resource, null);
		// Only qysdssb_a wires fields; any other layout is returned inflated with etInput left
		// untouched.
		if (resource==R.layout.qysdssb_a)
		{
			// Mapping: et02 to et06 fill indices 0 to 4, et08 is index 5 (attachment total) and
			// et10 is index 6.
			etInput[0]=(EditText)v.findViewById(R.id.et02);
			etInput[1]=(EditText)v.findViewById(R.id.et03);
			etInput[2]=(EditText)v.findViewById(R.id.et04);
			etInput[3]=(EditText)v.findViewById(R.id.et05);
			etInput[4]=(EditText)v.findViewById(R.id.et06);
			etInput[5]=(EditText)v.findViewById(R.id.et08);
			etInput[6]=(EditText)v.findViewById(R.id.et10);
			rb01=(RadioButton)v.findViewById(R.id.rb01);
			rb02=(RadioButton)v.findViewById(R.id.rb02);
			for (int i = 0; i < 7; i++) {
				etInput[i].setText("0");
			}
			rb01.setChecked(true);
			rb02.setChecked(false);
			//附加信息
			etInput[5].setClickable(true);
			etInput[5].setFocusable(false);
			etInput[5].setFocusableInTouchMode(false); 	
			etInput[5].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					lltmp.requestFocus();
					Intent intent=new Intent();
					intent.setClass(QysdssbActivity.this, QysdssbAttach1Activity.class);
					startActivityForResult(intent,11);
				}
			});
			return v;
		}
		return v;
	}
	
	// 初始化显示申报表A
	private void initAndShowBB1()
	{
		// The array must exist before generatePrescriptionView fills it.
		etInputList=new EditText[7];
		btnok.setVisibility(View.VISIBLE);
		LinearLayout llmain=(LinearLayout) findViewById(R.id.llmain);
		llmain.addView(generatePrescriptionView(R.layout.qysdssb_a,etInputList));
	}
	
	// ================================ 申报表1 ===========================================
	
	private HashMap<String,Object> checkAndCreateData1()
	{
		String strMsg;
		int i;
		double[] fResult=new double[7];
		boolean bIsValid=true;      //校验是否合法，合法为true，否则为false
		strMsg="校验失败";
		for (i = 0; i <7; i++) {
			try {
				// Text that fails to parse, such as an empty field or "-", counts as 0 instead of
				// blocking submission; "12.5" gives 12.5.
				fResult[i]=Double.parseDouble(etInputList[i].getText().toString());
			} catch (Exception e) {
				fResult[i]=0d;
			}
		}
		/////	存储数据 ////////////////
		HashMap<String,Object> mapData;
		if (bIsValid==false)
		{
			AlertDialog.Builder b = new AlertDialog.Builder(this);
			b.setTitle("提示").setMessage( strMsg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int whichButton) {
						}});
			b.show();
			mapData=null;
		}
		else{
			mapData=new HashMap<String,Object>();
			//附加信息
			mapData.putAll(mapAttach1);
			// Rounds to at most two decimals and drops trailing zeros: 3.0 becomes "3" and 1.256
			// becomes "1.26".
			DecimalFormat decimalFormat=new DecimalFormat("0.##");       //最多保留两位小数
			//主体信息
			mapData.put("yysrBq",decimalFormat.format( fResult[0]));
			mapData.put("yycbBq",decimalFormat.format( fResult[1]));
			mapData.put("lrzeBq",decimalFormat.format( fResult[2]));
			mapData.put("tdywjsdynssdeBq",decimalFormat.format( fResult[3]));
			mapData.put("mbyqndksBq",decimalFormat.format( fResult[4]));
			mapData.put("jmsdseBq",decimalFormat.format( fResult[5]));
			mapData.put("tdywyjzsdseBq",decimalFormat.format( fResult[6]));
			// rb01 is checked by default, so "Y" is sent unless the user picks rb02.
			if (rb01.isChecked()) mapData.put("sfsyxxwlqy", "Y");
			else mapData.put("sfsyxxwlqy", "N");
		}
		return mapData;
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode,int iRetCode,String strRetMsg,Object objRet)
	{
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg,objRet);
		// The base handler runs first; this class only acts on 5511 (validity check) and 5542
		// (form A submission).
		if (iTransCode == 5511) // 检查申报有效性
		{
			stopWaitting();
			if (iRetCode == 0) // 连接服务器成功
			{
				initData=(ChecksbValidateResObj) objRet;
				// A non-"0" rescode shows the server's failure text and closes the screen when
				// confirmed.
				if (initData.rescode.equals("0")==false) 
				{
					//失败
					AlertDialog.Builder b = new AlertDialog.Builder(this);
					b.setTitle("提示").setMessage( initData.getFailInfo())
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,int whichButton) {
									QysdssbActivity.this.finish();
								}});
					b.show();
					return;
				}
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("申报提醒").setMessage( initData.sbtx)
						.setPositiveButton("继续", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										try {
											// The form type is read only after the user taps
											// continue; cancel closes the screen.
											iBblx=Integer.parseInt(initData.sbblxdm);
										} 
										catch (Exception e) {
											iBblx=0;
										}
										//对于不同的表类型生成不同的UI
										switch (iBblx)
										{
										case 1:
											// Views are built first, then the attachment map is
											// reset to all "0".
											initAndShowBB1();  //初始化显示程序并初始化所有附加表数据
											initAttachData();
											break;
										default:
											AlertDialog.Builder b = new AlertDialog.Builder(QysdssbActivity.this);
											b.setTitle("提示").setMessage( "抱歉，本版本暂未支持您的采集表类型")
													.setPositiveButton("确定", new DialogInterface.OnClickListener() {
														public void onClick(DialogInterface dialog,int whichButton) {
															QysdssbActivity.this.finish();
														}});
											b.show();
											break;
										}
									}})
						.setNegativeButton("取消", new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,int whichButton) {
										QysdssbActivity.this.finish();
									}});
				b.show();					
			} 
			else // 失败
			{ 
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage( "操作失败，请稍后重试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
								QysdssbActivity.this.finish();
							}});
				b.show();
			}
		}		
		else if (iTransCode == 5542) // 提交申报表A
		{
			stopWaitting();		
			if (iRetCode == 0) // 连接服务器成功
			{
				//初始化即刻申报图片并显示图片
				GetXgmnsrsbbResObj netRes=(GetXgmnsrsbbResObj) objRet;
				// The business type, ywid and image paths are handed over through
				// PhotoListActivity's static fields rather than Intent extras, with the paths
				// copied into an array sized to the list.
				PhotoListActivity.strYwType="qysdssba";
				PhotoListActivity.strYwid=netRes.ywid;
				PhotoListActivity.urlList=new String[netRes.imgPaths.size()];
				for (int i = 0; i <netRes.imgPaths.size(); i++) {
					PhotoListActivity.urlList[i]=netRes.imgPaths.get(i);
				}
				Intent intent=new Intent();
				intent.setClass(this, PhotoListActivity.class);
				// Request code 1; a result of 9999 from that screen closes this one too.
				startActivityForResult(intent, 1);
			}
			else // 失败
			{
				AlertDialog.Builder b = new AlertDialog.Builder(this);
				b.setTitle("提示").setMessage( "操作失败，请稍后重试")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int whichButton) {
							}});
				b.show();
			}
		}			
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) 
	{ 
		// Request code 1 is the photo list and request code 11 is the attachment editor.
		if (requestCode ==1 && resultCode== 9999)
		{
			finish();
		}	
		else if (requestCode ==11 && resultCode== RESULT_OK)
		{
			// Only these four attachment entries are summed; for "100", "0", "50.5" and "0", field
			// 5 shows "150.5".
			double fResult=Double.parseDouble((String) mapAttach1.get("fhtjdxxwlqyBq"))+
					Double.parseDouble((String) mapAttach1.get("gjxyzdfcdgxjsqyBq"))+
					Double.parseDouble((String) mapAttach1.get("jmdffxsdsdmzzzdfqyBq"))+
					Double.parseDouble((String) mapAttach1.get("qtzxyhBq"));
			DecimalFormat decimalFormat=new DecimalFormat("0.##");       //最多保留两位小数
			etInputList[5].setText(decimalFormat.format(fResult));	
		}
	}
}
