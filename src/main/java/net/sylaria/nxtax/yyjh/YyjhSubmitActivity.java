/*
 * Lets the user pick a date and a time slot for the service hall and business type held in the two
 * static fields, shows how many people have booked that slot, and submits the booking. The date
 * comes back from YyjhSelectRqActivity through onActivityResult (request code 100), which resets
 * all slot state. onResume then requests the slot list for that date. Choosing a slot requests its
 * booked and maximum counts, and doSubmit checks date, slot and counts before sending. Each server
 * request starts the wait indicator, and getDataFromServerFinished stops it when the reply
 * arrives, dispatching on transaction code: 5534 slots, 5535 counts, 5536 submit.
 */
package net.sylaria.nxtax.yyjh;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetBsfwtListItem;
import net.sylaria.center.struct.GetBsfwtYwxxListItem;
import net.sylaria.center.struct.GetYyrsxxResObj;
import net.sylaria.center.struct.GetYysjdListItem;
import net.sylaria.center.struct.GetYysjdListResObj;
import net.sylaria.center.struct.SubmitYyxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

/*
 * 预约提交界面
 */

public class YyjhSubmitActivity extends BaseActivity {
	
	private Button btnnext;
	// 参数
	public static GetBsfwtYwxxListItem objFwlx=null;
	public static GetBsfwtListItem objFwdt=null;
	
	private LinearLayout ll_yyrq;
	private LinearLayout ll_yysjd;
	
	private TextView tvyyrq;
	private TextView tvyysjd;
	private TextView tvinfo;
	
	
	/**
	 * Slots for the chosen date. Only a 5534 reply fills it, and choosing a new date clears it.
	 * onResume uses an empty list as the signal to fetch again.
	 */
	private ArrayList<GetYysjdListItem> arraySjd=new ArrayList<GetYysjdListItem>();
	
	/**
	 * Position of the last chosen slot, preselected when the list dialog opens again; a new date
	 * resets it to 0.
	 */
	private int iIndex=0;
	/**
	 * An empty string here means no date has been chosen yet. doSubmit and onResume both test for
	 * that.
	 */
	private String kyyrq_id="";
	/**
	 * An empty string here means no slot has been chosen for the current date.
	 */
	private String kyysjd_dm="";
	/**
	 * Null until a 5535 reply arrives for the current slot. It is reset whenever the date or slot
	 * changes, so doSubmit never checks counts that belong to an earlier slot.
	 */
	private GetYyrsxxResObj kyyxx=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.yyjh_submit);
		
		tvinfo=(TextView)this.findViewById(R.id.tvinfo);
		tvyyrq=(TextView)this.findViewById(R.id.tvyyrq);
		tvyysjd=(TextView)this.findViewById(R.id.tvyysjd);
		ll_yyrq=(LinearLayout)findViewById(R.id.ll_yyrq);
		ll_yysjd=(LinearLayout)findViewById(R.id.ll_yysjd);
		btnnext=(Button)this.findViewById(R.id.btnnext);
		

		ll_yyrq.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				
				intent.setClass(YyjhSubmitActivity.this,
						YyjhSelectRqActivity.class);
				intent.putExtra("bsfwt_id", objFwdt.bsfwt_id);
				intent.putExtra("yyywlx_dm", objFwlx.yyywlx_dm);
				// Request code 100 is the one onActivityResult matches to read back the chosen
				// date.
				YyjhSubmitActivity.this.startActivityForResult(intent, 100);
			}
		});
		
		ll_yysjd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				 YyjhSubmitActivity.this.selectSjd();
			}
		});
		btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				YyjhSubmitActivity.this.doSubmit();
			}
		});
		initDisplay();
	}
	private void initDisplay(){
		this.showTitle("预约叫号－时间");
		this.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				YyjhSubmitActivity.this.finish();
			}
		});
		Button interaction_qa_myconsult = (Button) this
				.findViewById(R.id.interaction_qa_myconsult);
		
		interaction_qa_myconsult.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				
				intent.setClass(YyjhSubmitActivity.this,
						YyjhMyYyListActivity.class);
				YyjhSubmitActivity.this.startActivity(intent);
			}
		});
		
		tvyyrq.setText("");
		tvyysjd.setText("");
		tvinfo.setText("");
		
	}
	
	private void selectSjd() {
		// The list is empty before any date is chosen, while its fetch is still pending, or after
		// a failed fetch; in each case only the toast shows.
		if (arraySjd != null && arraySjd.size() > 0) {
			String[] listData = new String[arraySjd.size()];
			for (int i = 0; i < arraySjd.size(); i++) {
				listData[i] = arraySjd.get(i).kyysjd_mc;
			}
			this.selectFromList(listData, iIndex, "选择时间段",
					new ISelectList() {
						@Override
						public void onSelected(boolean isSuccess,
								String selectedValue, int index) {
							if (isSuccess) {
								iIndex = index;
								// The dialog entries were built in arraySjd order, so the returned
								// index picks the matching slot code.
								kyysjd_dm=arraySjd.get(index).kyysjd_dm;
								tvyysjd.setText(selectedValue);
								tvinfo.setText("");//先置空，待获取到数据后再显示
								// Cleared so that doSubmit refuses to submit until the counts for
								// this slot arrive.
								kyyxx=null;
								// 根据预约时间段查询预约人数
								YyjhSubmitActivity.this.center.bGetYyrsxx(kyysjd_dm, kyyrq_id,
										objFwdt.bsfwt_id,objFwlx.yyywlx_dm);
								YyjhSubmitActivity.this.beginWaitting();
									}
								}
					});
		} else
			Toast.showToast(this, "没有可预约的时间段");
	}
	private void doSubmit(){
		String yyrq=this.tvyyrq.getText().toString();
		// The shown date text and its id are set together in onActivityResult, and both must be
		// present.
		if(yyrq.equals("")||kyyrq_id.equals("")){
			Toast.showToast(this, "请选择预约日期");
			return;
		}
		if(kyysjd_dm.equals("")){
			Toast.showToast(this, "请选择预约时间段");
			return;
		}
		if(kyyxx==null){
			Toast.showToast(this, "数据错误，请重新选择时间");
			return;
		}
		//当前人数
		int iCurrentRs=0;
		int iTotalRs=0;
		// The counts arrive as strings. A null or non-numeric value makes parseInt throw, and the
		// catch turns any such failure into a toast and no submission.
		try {
			iCurrentRs=Integer.parseInt(kyyxx.currentYyrs);
			iTotalRs=Integer.parseInt(kyyxx.totalYyrs);
		} catch (Exception e) {
			Toast.showToast(this, "数据错误，请重新选择时间");
			return;
		}
		// Rejects a full slot: with current "20" and total "20", 20 >= 20 blocks the booking,
		// while current "19" lets it through.
		if(iCurrentRs>=iTotalRs){
			Toast.showToast(this, "当前预约人数已达上限，不能预约");
			return;
		}
		
		// 检查通过后，可以提交
		this.center.bSubmitYyxx(this.center.currentUser.yhid, objFwdt.bsfwt_id, objFwlx.yyywlx_dm, yyrq, kyyrq_id, kyysjd_dm, objFwdt.swjg_dm);
		this.beginWaitting();
		
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (objFwlx == null || objFwdt==null) {
			finish();
			return;
		}
		//如果已选择了日期，但没有可用的时间段
		if(this.kyyrq_id.length()>0&&this.arraySjd.size()==0){
			//获取可用的时间段列表
			this.center.bGetYysjdList(kyyrq_id, objFwdt.bsfwt_id, objFwlx.yyywlx_dm);
			this.beginWaitting();
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any result other than RESULT_OK leaves the earlier date and slot untouched.
		if(requestCode==100){
			//选择预约日期
			if(resultCode==RESULT_OK){
				this.tvinfo.setText("");
				kyyxx=null;
				
				this.tvyysjd.setText("");
				iIndex=0;
				// Emptying the list makes the following onResume fetch slots for the new date. The
				// chosen slot and its counts are dropped because they belonged to the old date.
				this.arraySjd.clear();
				kyysjd_dm="";
				kyyrq_id=data.getStringExtra("kyyrq_id");
				tvyyrq.setText(data.getStringExtra("kyyrq"));
				
			}
		}
	}
	
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode,
			String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// A booking counts as successful only when iRetCode is 0 and rescode is "0". The message
		// then comes from content, or, if that is empty, from the "yyjhjhm" entry of info.
		// Confirming a success opens the user's appointment list and closes this screen;
		// confirming any failure only closes it.
		if(iTransCode==5536){
			stopWaitting();
			if(iRetCode==0){
				SubmitYyxxResObj netRes=(SubmitYyxxResObj)objRet;
				if(netRes!=null&&netRes.rescode.equals("0")){
					//预约成功，显示预约叫号机号码
					AlertDialog.Builder b = new AlertDialog.Builder(
							YyjhSubmitActivity.this);
					String strInfo;
					if(netRes.content!=null&&netRes.content.length()>0){
						strInfo=netRes.content;
					}else {
						strInfo = "预约成功! 预约叫号机号码为：" 
							+(String)netRes.info.get("yyjhjhm")
							+"。";
					}
					
					
					b.setTitle("提示").setMessage(strInfo)
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								Intent intent = new Intent();
								
								intent.setClass(YyjhSubmitActivity.this,YyjhMyYyListActivity.class);
								YyjhSubmitActivity.this.startActivity(intent);
								YyjhSubmitActivity.this.finish();
							}
						});
					b.show();
				}else if(netRes!=null&&netRes.content!=null&&netRes.content.length()>0){
					AlertDialog.Builder b = new AlertDialog.Builder(
							YyjhSubmitActivity.this);
					String strInfo = "预约失败["
							+ netRes.content + "]";
					b.setTitle("提示").setMessage(strInfo)
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								YyjhSubmitActivity.this.finish();
							}
						});
					b.show();
				}else
				{
					AlertDialog.Builder b = new AlertDialog.Builder(
							YyjhSubmitActivity.this);
					String strInfo = "预约失败，请稍后重试";
					b.setTitle("提示").setMessage(strInfo)
							.setPositiveButton("确定",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,int whichButton) {
								YyjhSubmitActivity.this.finish();
							}
						});
					b.show();
				}
			}else
			{
				AlertDialog.Builder b = new AlertDialog.Builder(
						YyjhSubmitActivity.this);
				String strInfo = "预约失败，请稍后重试";
				b.setTitle("提示").setMessage(strInfo)
						.setPositiveButton("确定",new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog,int whichButton) {
							YyjhSubmitActivity.this.finish();
						}
					});
				b.show();
			}
		}else if(iTransCode==5534){
			stopWaitting();
			if(iRetCode==0){
				GetYysjdListResObj netRes=(GetYysjdListResObj)objRet;
				// Appends the slots; the list was cleared when the date was chosen, so it holds
				// this date's slots.
				this.arraySjd.addAll(netRes.arrayData);
			}else{
				Toast.showToast(this, "获取数据失败,"+strRetMsg);
			}
		}else if(iTransCode==5535){
		
			stopWaitting();
			if(iRetCode==0){
				// Storing the counts is what lets doSubmit go ahead for the chosen slot.
				kyyxx=(GetYyrsxxResObj)objRet;
				//显示信息
				String strInfo="当前已预约："+this.kyyxx.currentYyrs+"人； 最大可预约："+this.kyyxx.totalYyrs+"人；";
				this.tvinfo.setText(strInfo);
			}else{
				Toast.showToast(this, "获取数据失败,"+strRetMsg);
			}
		}
	}
	
}
