/*
 * Shows one letter, handed over through the static mCurrentItem, as two swipeable pages: the
 * letter and its reply. A two-button tab strip with a sliding underline stays in step with the
 * pages. onCreate wires both listeners and sizes the underline to one tab's width, then initData
 * builds the pages. Whoever starts this screen must set mCurrentItem first, or it finishes at
 * once. Checking a tab moves the pager and animates the underline, and swiping a page checks the
 * matching tab, which runs the tab listener again.
 */
package net.sylaria.nxtax.jzxx;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetJzxxListItem;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

public class JzxxDetailActivity extends BaseActivity {
    private RadioGroup tabLayout;
    private ViewPager appointment_viewpager;
    /**
     * The underline view under the tabs; it is moved only by animation, never by changing its
     * layout position.
     */
    private View selectedWindow;
    /**
     * One tab's share of the strip width in pixels, computed in onCreate and used as the
     * underline's x offset for the second tab.
     */
    private int selectedWindowWidth = 0;
    /**
     * Created with the activity and left empty until initData fills its view list.
     */
    private CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();
    private RadioButton tab_apply, tab_reply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interactive_jzxx);
        showTitle("局长信箱");
        showBackButton(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tabLayout = (RadioGroup) findViewById(R.id.tabLayout);
        appointment_viewpager = (ViewPager) findViewById(R.id.appointment_viewpager);
        selectedWindow = findViewById(R.id.selectedWindow);
        tab_apply = (RadioButton) findViewById(R.id.tab_apply);
        tab_reply = (RadioButton) findViewById(R.id.tab_reply);

        // Both listeners are registered before initData, so the setTabChecked(0) call there goes
        // through tabGroupListener whenever it changes the checked button.
        appointment_viewpager.setOnPageChangeListener(pagerChangeListener);
        tabLayout.setOnCheckedChangeListener(tabGroupListener);

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // Uses the display width minus the strip's horizontal padding, then splits it evenly over
        // every child of the group. For example, 1080 px with 20 px padding on each side and two
        // tabs gives (1080 - 40) / 2 = 520 px per tab.
        int screenWidth = wm.getDefaultDisplay().getWidth()
                - tabLayout.getPaddingLeft() - tabLayout.getPaddingRight();
        selectedWindowWidth = screenWidth / tabLayout.getChildCount();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                selectedWindowWidth, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Only the width is forced; the height wraps the underline's own content.
        selectedWindow.setLayoutParams(params);

        initData();
    }

    private void initData() {
        // The item is read from the static field, so a launch without it closes the screen instead
        // of building empty pages.
        if (mCurrentItem == null) {
            finish();
            return;
        }
        // Clearing first keeps exactly two pages if initData runs again.
        pagerAdapter.getViewList().clear();
        pagerAdapter.getViewList().add(generatePrescriptionView(mCurrentItem, 0));
        pagerAdapter.getViewList().add(generatePrescriptionView(mCurrentItem, 1));

        appointment_viewpager.setAdapter(pagerAdapter);
        // Checking the first tab also sets the pager to page 0 through tabGroupListener.
        setTabChecked(0);
    }


    // 动态产生信件详情布局（0：来信，1：回复）
    private View generatePrescriptionView(GetJzxxListItem itemData, int count) {
        // Page 0 uses the letter layout and page 1 the reply layout; any other count also gets the
        // reply layout. Views are inflated without a parent because the pager adds them itself in
        // instantiateItem.
        View view;
        LayoutInflater inflater = LayoutInflater.from(this);
        if (count == 0) {
            view = inflater.inflate(R.layout.interactive_jzxxdetail1, null);

            EditText etbt = (EditText) view.findViewById(R.id.etbt);
            EditText etcontent = (EditText) view.findViewById(R.id.etcontent);
            EditText etname = (EditText) view.findViewById(R.id.etname);
            EditText ettel = (EditText) view.findViewById(R.id.ettel);
            TextView tvnsrsbh = (TextView) view.findViewById(R.id.tvnsrsbh);
            TextView tvrq = (TextView) view.findViewById(R.id.tvrq);
            EditText etaddress = (EditText) view.findViewById(R.id.etaddress);
            EditText etemail = (EditText) view.findViewById(R.id.etemail);


            etbt.setText(itemData.xxbt);
            etcontent.setText(itemData.xxnr);
            etname.setText(itemData.lxrxm);
            ettel.setText(itemData.lxrdh);
            // gdbz "1" is shown as national tax (国税) and any other value as local tax (地税),
            // matching the "1"/"2" codes that SaveJzxxActivity sends.
            if (itemData.gdbz.equals("1")) {
                tvnsrsbh.setText("国税");
            } else {
                tvnsrsbh.setText("地税");
            }
            tvrq.setText(itemData.tjrq);
            etaddress.setText(itemData.lxdz);
            etemail.setText(itemData.email);

            // Non-focusable edit texts can't take input, so these fields act as plain display.
            // Only the title, content, name and phone fields are set this way here.
            etbt.setFocusable(false);
            etcontent.setFocusable(false);
            etname.setFocusable(false);
            ettel.setFocusable(false);
        } else {
            view = inflater.inflate(R.layout.interactive_jzxxdetail2, null);

            EditText etbtreply = (EditText) view.findViewById(R.id.etbtreply);
            EditText etcontentreply = (EditText) view.findViewById(R.id.etcontentreply);
            TextView tvrqreply = (TextView) view.findViewById(R.id.tvrqreply);


            // The reply page repeats the letter's title and takes its body and date from the reply
            // fields hfnr and hfrq.
            etbtreply.setText(itemData.xxbt);
            etcontentreply.setText(itemData.hfnr);
            tvrqreply.setText(itemData.hfrq);

            etbtreply.setFocusable(false);
            etcontentreply.setFocusable(false);
        }

        return view;
    }

    /**
     * Maps a page index to its tab; any value other than 0 or 1 leaves the tabs unchanged.
     */
    private void setTabChecked(int type) {
        switch (type) {
            case 0:
                tabLayout.check(R.id.tab_apply);
                break;

            case 1:
                tabLayout.check(R.id.tab_reply);
                break;

            default:
                break;
        }
    }


    /**
     * The translation deltas are relative to the view's laid-out position, which stays at x 0.
     * setFillAfter keeps the view drawn at the end point, so the caller must pass the currently
     * drawn x as startX or the underline jumps. The animation lasts 200 ms.
     */
    private void move(View view, int startX, int toX, int startY, int toY) {
        TranslateAnimation anim = new TranslateAnimation(startX, toX, startY,
                toY);
        anim.setDuration(200);
        anim.setFillAfter(true);

        view.startAnimation(anim);
    }

    private RadioGroup.OnCheckedChangeListener tabGroupListener = new RadioGroup.OnCheckedChangeListener() {
        // Holds the underline's drawn x after the last animation, so the next slide starts where
        // the last one ended.
        private int startX;// 用于保存“准备打钩”前选中的RadioButton下横线的左游标X标识

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int radioBtnWidth = selectedWindowWidth;// RadioButton的宽度

            switch (checkedId) {
                case R.id.tab_apply:
                    // With a 520 px tab, going to the reply tab slides the underline from 0 to 520
                    // and coming back slides it from 520 to 0.
                    move(selectedWindow, startX, 0, 0, 0);
                    startX = 0;
                    // Setting the page fires onPageSelected, which checks this same button again.
                    // Checking a button that is already checked does not change the group, so the
                    // cycle stops there.
                    appointment_viewpager.setCurrentItem(0);
                    break;

                case R.id.tab_reply:
                    move(selectedWindow, startX, radioBtnWidth, 0, 0);
                    startX = radioBtnWidth;
                    appointment_viewpager.setCurrentItem(1);
                    break;

            }
        }
    };

    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int position) {
            // A swipe checks the matching tab, and that tab's listener then animates the
            // underline. Unexpected positions fall back to the first tab.
            switch (position) {
                case 0:
                    tab_apply.setChecked(true);
                    break;

                case 1:
                    tab_reply.setChecked(true);
                    break;

                default:
                    tab_apply.setChecked(true);
                    break;
            }
        }

    };

    /**
     * Serves views that were built ahead of time instead of creating pages on demand.
     * instantiateItem attaches the stored view and returns it as the page key, which is why
     * isViewFromObject compares by identity. destroyItem detaches it, so the same view object can
     * be attached again later. getItemPosition returns POSITION_NONE, so every page is rebuilt
     * when the data set changes.
     */
    public class CommonPagerAdapter extends PagerAdapter {
        private List<View> views = new ArrayList<View>();

        public List<View> getViewList() {
            return views;
        }

        @Override
        public int getCount() {
            return views != null ? views.size() : 0;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved, so the pager does not restore a page position by itself.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }

    }

    /**
     * Static handoff slot that the list screen sets just before opening this screen. It stays set
     * after this activity finishes.
     */
    public static GetJzxxListItem mCurrentItem = null;
}
