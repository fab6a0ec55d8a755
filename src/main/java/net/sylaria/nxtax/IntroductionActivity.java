/*
 * Runs a three-page image walkthrough with a row of indicator dots, one per page. onCreate builds
 * the page images and the dots, then attaches IntroductionPagerAdapter, which serves views from
 * pageViews. It also attaches a page listener that moves the highlighted dot and shows
 * introduction_verify_layout only on the last page. The pass button in that layout opens
 * ReliefActivity and finishes this screen. The back key is consumed, so the back button does not
 * close this screen.
 */
package net.sylaria.nxtax;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class IntroductionActivity extends BaseActivity {

	/**
	 * Dot views in page order: dot i stands for page i, so this list has to stay parallel to
	 * pageViews.
	 */
	private List<View> tagViews = new ArrayList<View>();
	private List<View> pageViews = new ArrayList<View>();
	private ViewPager introductionViewPager;
	private int dotSize, dotMargin;
	private LinearLayout introductionPagerPrompt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_introduction);

		introductionViewPager = (ViewPager) findViewById(R.id.introduction_view_pager);
		introductionPagerPrompt = (LinearLayout) findViewById(R.id.introduction_pager_prompt);
		introduction_verify_layout=(LinearLayout)findViewById(R.id.introduction_verify_layout);
		introduction_pass_verify=(Button)findViewById(R.id.introduction_pass_verify);
		introduction_verify=(Button)findViewById(R.id.introduction_verify);
		introduction_pass_verify.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(IntroductionActivity.this, ReliefActivity.class);
				startActivity(intent);
				finish();
			}
		});

		ImageView view1 = new ImageView(getApplicationContext());
		view1.setBackgroundResource(R.drawable.intro_page_01);
		pageViews.add(view1);

		ImageView view2 = new ImageView(getApplicationContext());
		view2.setBackgroundResource(R.drawable.intro_page_02);
		pageViews.add(view2);
		
		ImageView view3 = new ImageView(getApplicationContext());
		view3.setBackgroundResource(R.drawable.intro_page_03);
		pageViews.add(view3);

		float density = getResources().getDisplayMetrics().density;

		// Dot side in pixels is 16dp, for example 32px at density 2.0, with a 2dp margin (4px) on
		// each side.
		dotSize = (int) ((4 + 12) * density);
		dotMargin = (int) (2 * density);

		// One LayoutParams object is shared by every dot; the first dot starts selected to match
		// the pager's first page, position 0.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dotSize, dotSize);
		layoutParams.leftMargin = dotMargin;
		layoutParams.rightMargin = dotMargin;
		for (int i = 0; i < pageViews.size(); i++) {
			View tagview = new View(getApplicationContext());
			tagViews.add(tagview);
			if (i == 0) {
				tagview.setBackgroundResource(R.drawable.radio_activity_introduce_selected);
			} else {
				tagview.setBackgroundResource(R.drawable.radio_activity_introduce_normal);
			}
			introductionPagerPrompt.addView(tagview, layoutParams);
		}
		introductionViewPager.setAdapter(new IntroductionPagerAdapter());
		introductionViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				for (int i = 0; i < tagViews.size(); i++) {
					if (i == arg0) {
						tagViews.get(i).setBackgroundResource(R.drawable.radio_activity_introduce_selected);
					} else {
						tagViews.get(i).setBackgroundResource(R.drawable.radio_activity_introduce_normal);
					}
				}
				// With three pages, only position 2 shows the verify layout; swiping back to an
				// earlier page hides it again.
				if((arg0+1)==tagViews.size()){
					introduction_verify_layout.setVisibility(View.VISIBLE);
				}else{
					introduction_verify_layout.setVisibility(View.GONE);
				}
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	/**
	 * Pages come from the prebuilt pageViews list. instantiateItem adds a page to the pager and
	 * returns the view itself as its key, which isViewFromObject matches by identity and
	 * destroyItem removes.
	 */
	class IntroductionPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pageViews != null ? pageViews.size() : 0;
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public void destroyItem(View container, int position, Object object) {
			((ViewPager) container).removeView((View) object);
		}

		@Override
		public Object instantiateItem(View container, int position) {
			((ViewPager) container).addView(pageViews.get(position));
			return pageViews.get(position);
		}

	}

	private LinearLayout introduction_verify_layout;
	private Button introduction_verify;
	private Button introduction_pass_verify;
	
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Consumes the back press so the walkthrough cannot be left with back; other keys get the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
			return true;
		}
		return super.onKeyDown(keyCode, event);

	}

}
