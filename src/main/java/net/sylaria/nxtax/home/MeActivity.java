/*
 * Shows the signed-in user's account summary and routes the page's buttons to account screens.
 * onCreate fetches the three text views. onResume refills them from the shared center each time
 * the screen comes back, so changes made on the login or binding screens show up on return. The
 * public goto methods take a View, matching layout onClick handlers, and two of them stop unless a
 * user is signed in.
 */
package net.sylaria.nxtax.home;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sylaria.nxtax.AboutActivity;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.login.BeforeLoginActivity;
import net.sylaria.nxtax.login.NsrBindingActivity1;
import net.sylaria.nxtax.login.RegisterActivity;
import net.sylaria.utility.Toast;

public class MeActivity extends BaseActivity {
	private TextView tvname;
	private TextView tvtel;
	private TextView tvbindnum;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_me);
		
		showTitle("用户管理");
		showBackButton(new View.OnClickListener(){
			public void onClick(View view){
				finish();
			}
		});
		
		tvname=(TextView)findViewById(R.id.tvname);
		tvtel=(TextView)findViewById(R.id.tvtel);
		tvbindnum=(TextView)findViewById(R.id.tvbindnum);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// With nobody logged in, placeholder text is shown; otherwise the name, phone and binding
		// count appear, e.g. three bound companies show a count of 3.
		if(center.currentUser==null){
			tvname.setText("您还未登录");
			tvtel.setText("--");
			tvbindnum.setText("---");
		}else {
			tvname.setText("用户名称："+center.currentUser.yhmc);
			tvtel.setText("电话号码："+center.currentUser.dhhm);
			tvbindnum.setText("绑定企业数量："+center.arrayAllMyBinding.size());
		}
	}

	/**
	 * The account list needs a signed-in user; without one a toast is shown and the screen stays
	 * put.
	 */
	public void gotoUserMng(View view){
		if(center.currentUser==null){
			Toast.showToast(this, "您还未登录，请先登录");
			return;
		}
		gotoActivity(AccountListActivity.class);
	}
	
	public void gotoRegister(View view){
		gotoActivity(RegisterActivity.class);
	}
	
	public void gotoLogin(View view){
		gotoActivity(BeforeLoginActivity.class);
	}
	
	public void gotoBinding(View view){
		if(center.currentUser==null){
			Toast.showToast(this, "您还未登录，请先登录");
			return;
		}
		
		gotoActivity(NsrBindingActivity1.class);
	}
	
	public void gotoModifyPasswd(View view){
		gotoActivity(AccountModifyActivity.class);
	}
	
	
	public void gotoFindPasswd(View view){
		gotoActivity(FindPasswdActivity.class);
	}
	
	
	public void aboutBtnPressed(View view){
		gotoActivity(AboutActivity.class);
	}
}
