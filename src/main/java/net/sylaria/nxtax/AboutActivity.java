/*
 * Fills two text views from CenterCommon with the app's name and version. The back button simply
 * finishes the activity.
 */
package net.sylaria.nxtax;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sylaria.center.CenterCommon;

/**
 * 关于: the app's name and version.
 */
public class AboutActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_about);
		showTitle("关于");
		showBackButton(new View.OnClickListener() {
			public void onClick(View view) {
				finish();
			}
		});
		((TextView) findViewById(R.id.tv_appname)).setText(CenterCommon.getApplicationName(this));
		((TextView) findViewById(R.id.tv_version)).setText("版本号：" + CenterCommon.getAppVersion(this));
	}
}
