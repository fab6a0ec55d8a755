/*
 * Builds the office page of the home pager from its layout and gives each of its eight entries a
 * click action. Four entries only show a notice that cannot be cancelled, and one opens the
 * invoice query directly. The rest check for a current user and send the user to login first; the
 * filing entries also require at least one binding, otherwise they open binding. HomeActivity
 * builds this page once through getView.
 */
package net.sylaria.nxtax.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.LinearLayout;

import net.sylaria.center.TaxApplication;
import net.sylaria.nxtax.BaseTabView;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.business.DeclareQueryActivity;
import net.sylaria.nxtax.login.LoginActivity;
import net.sylaria.nxtax.login.NsrBindingActivity1;
import net.sylaria.nxtax.qysdssb.QysdssbActivity;
import net.sylaria.nxtax.report.InvoiceQuery3Activity;
import net.sylaria.nxtax.xgmsbb.XgmqysbNew0613Activity;

public class HomeTabViewBangong extends BaseTabView{
	private LinearLayout ll_yyjh,ll_sscx,ll_xydjcx,ll_ssbl,ll_xgmsb,ll_qysdsyjcs,ll_qysdsyjhd,ll_yhssb;
	public HomeTabViewBangong(HomeActivity activity,int resid)
	{
		super(activity,resid);
	}
	
	
	/**
	 * Returns what init() gives back; initFrame adds that view as the third page of the lower
	 * pager.
	 */
	public static View getView(HomeActivity activity)
	{
		return new HomeTabViewBangong(activity,R.layout.home_tab_fragment_bangong).init();
	}
	
	/**
	 * Every id looked up here must exist in the page layout, or the following setOnClickListener
	 * calls fail with a null pointer.
	 */
	@Override
	protected void initPri(View view)
	{
		ll_yyjh=(LinearLayout)view.findViewById(R.id.ll_yyjh);
		ll_sscx=(LinearLayout)view.findViewById(R.id.ll_sscx);
		ll_xydjcx=(LinearLayout)view.findViewById(R.id.ll_xydjcx);
		ll_ssbl=(LinearLayout)view.findViewById(R.id.ll_ssbl);
		ll_xgmsb=(LinearLayout)view.findViewById(R.id.ll_xgmsb);
		ll_qysdsyjcs=(LinearLayout)view.findViewById(R.id.ll_qysdsyjcs);
		ll_qysdsyjhd=(LinearLayout)view.findViewById(R.id.ll_qysdsyjhd);
		ll_yhssb=(LinearLayout)view.findViewById(R.id.ll_yhssb);

		ll_yyjh.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View arg0) {
						// The dialog cannot be dismissed by back or an outside tap, and its only
						// button does nothing beyond closing it; ll_ssbl, ll_qysdsyjhd and
						// ll_yhssb show the same notice.
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("提示")
						.setMessage("正在研发中，敬请期待...").setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
	                 
							}
						});
						builder.show();
					}
		});
		ll_ssbl.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("提示")
						.setMessage("正在研发中，敬请期待...").setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
	                 
							}
						});
						builder.show();
					}
		});
		ll_xydjcx.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View arg0) {
						// Opens the invoice query without any login check.
						gotoActivity(InvoiceQuery3Activity.class);
					}
		});
		ll_sscx.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View arg0) {
						// Without a current user the tap goes to login; with one it goes straight
						// to the declaration query, with no binding check.
						if(TaxApplication.getCenter().currentUser==null)
						{
							gotoActivity(LoginActivity.class);
						}else
						{
							gotoActivity(DeclareQueryActivity.class);
						}
					}
		});
		ll_xgmsb.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View arg0) {
						if(TaxApplication.getCenter().currentUser==null)
						{
							gotoActivity(LoginActivity.class);
						}else {
						    // A logged-in user with no bindings is sent to binding first; the
						    // filing screen opens only when at least one binding exists.
						    if(TaxApplication.getCenter().arrayAllMyBinding.size()==0){
							    gotoActivity(NsrBindingActivity1.class);
							}
							else{
								gotoActivity(XgmqysbNew0613Activity.class);
							}
						}
					}
		});
		ll_qysdsyjcs.setOnClickListener(new View.OnClickListener()
		{
					@Override
					public void onClick(View arg0) {
						if(TaxApplication.getCenter().currentUser==null)
						{
							gotoActivity(LoginActivity.class);
						}else {
						    // Same login-then-binding check as ll_xgmsb, leading to
						    // QysdssbActivity.
						    if(TaxApplication.getCenter().arrayAllMyBinding.size()==0){
							    gotoActivity(NsrBindingActivity1.class);
							}
							else{
								gotoActivity(QysdssbActivity.class);
							}
						}
					}
		});
		ll_qysdsyjhd.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("提示")
						.setMessage("正在研发中，敬请期待...").setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
	                 
							}
						});
						builder.show();
					}
		});
		ll_yhssb.setOnClickListener(new View.OnClickListener()
		{

					@Override
					public void onClick(View arg0) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("提示")
						.setMessage("正在研发中，敬请期待...").setCancelable(false);
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
							public void onClick(
									DialogInterface dialog,
									int whichButton) {
	                 
							}
						});
						builder.show();
					}
		});
	}


}
