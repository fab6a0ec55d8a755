/*
 * Shows the service disclaimer. Agreeing stores "alreadyagree" in the "ReliefActivity"
 * preferences, which LoadingActivity checks in order to skip this page, and then opens
 * HomeActivity; declining only closes the screen.
 */
package net.sylaria.nxtax;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;

import net.sylaria.nxtax.home.HomeActivity;

/**
 * 免责说明页
 */
public class ReliefActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_relief);
		showTitle("智慧税务APP服务免责声明"); 
	}

	/**
	 * Both handlers take a View, the signature that layout onClick attributes require; commit
	 * writes the flag synchronously before the app moves on to HomeActivity.
	 */
	public void agreeBtnPressed(View v) {
		// 标注为已读
		SharedPreferences sp = getSharedPreferences("ReliefActivity",
				MODE_PRIVATE);
		sp.edit().putBoolean("alreadyagree", true).commit();
		Intent intent = new Intent(ReliefActivity.this, HomeActivity.class);
		startActivity(intent);
		finish();
	}

	public void disagreeBtnPressed(View v) {
		finish();
	}

}
