/*
 * Shows a fixed layout, and a tap anywhere on building_layout closes the activity.
 */
package net.sylaria.nxtax.home;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

public class BuildingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_building);

		RelativeLayout layout = (RelativeLayout) this
				.findViewById(R.id.building_layout);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});
	}
}
