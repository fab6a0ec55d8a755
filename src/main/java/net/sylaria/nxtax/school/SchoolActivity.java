/*
 * Menu screen of five PageIcon tiles that share one click handler; only the center, bottom-left
 * and bottom-right tiles act. The bottom tiles open the video and course-file lists, and the
 * center tile opens the class plan only when a user is logged in, otherwise sending the user to
 * login.
 */
package net.sylaria.nxtax.school;

import android.os.Bundle;
import android.view.View;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.login.LoginActivity;
import net.sylaria.utility.PageIcon;
import net.sylaria.utility.Toast;

public class SchoolActivity extends BaseActivity implements View.OnClickListener{
	
	private PageIcon school_center,school_top_left,school_top_right,school_bottom_left,school_bottom_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_school);
		school_center = (PageIcon)findViewById(R.id.school_center);
		school_top_left = (PageIcon)findViewById(R.id.school_top_left);
		school_top_right = (PageIcon)findViewById(R.id.school_top_right);
		school_bottom_left = (PageIcon)findViewById(R.id.school_bottom_left);
		school_bottom_right = (PageIcon)findViewById(R.id.school_bottom_right);
		
		school_center.setOnClickListener(this);
		school_top_left.setOnClickListener(this);
		school_top_right.setOnClickListener(this);
		school_bottom_left.setOnClickListener(this);
		school_bottom_right.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.school_center:
			gotoClassPlanWindow();
			break;
		case R.id.school_bottom_left:
			gotoActivity(WatchVideoActivity.class);
			break;
		case R.id.school_bottom_right:
			gotoActivity(KejianActivity.class);
			break;

		// The two top tiles fall here and do nothing.
		default:
			break;
		}
	}

	private void gotoClassPlanWindow() {
		// Without a current user, the screen shows a toast and opens login instead of the class
		// plan.
		if(center.currentUser==null)
		{
			Toast.showToast(this, "请先登录");
			gotoActivity(LoginActivity.class);
		}
		else
		{
			// Passes the user's yhid as an extra for the class plan screen.
			gotoActivity(ClassPlanActivity.class, "yhid", center.currentUser.yhid);
		}
	}
}
