/*
 * Shows one complaint record, handed over through the static mCurrentItem, as two read-only pages
 * in a ViewPager: page 0 holds the submitted complaint and page 1 the reply. initData builds both
 * pages with generatePrescriptionView into CommonPagerAdapter's list, then checks the first tab.
 * The RadioGroup above the pager and the pager drive each other: checking a tab switches the page
 * and slides the selectedWindow indicator, and swiping to a page checks the matching tab. The
 * indicator's width and its offsets both come from selectedWindowWidth, which is computed once in
 * onCreate.
 */
package net.sylaria.nxtax.nsrqy;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetNsrwqxxListItem;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

/**
 * 纳税人权益
 */
public class NsrqyDetailActivity extends BaseActivity
{
    // 资料由上一级传入
    public static GetNsrwqxxListItem mCurrentItem = null;

    private RadioGroup tabLayout;
    private ViewPager appointment_viewpager;
    private View selectedWindow;
    private RadioButton tab_apply;
    private RadioButton tab_reply;

    /**
     * Width in pixels of one tab slot, set in onCreate. It is both the indicator's width and the x
     * offset the indicator slides to for the second tab.
     */
    private int selectedWindowWidth = 0;
    /**
     * Created along with the activity, so initData can fill its view list before the adapter is
     * attached to the pager.
     */
    private CommonPagerAdapter pagerAdapter = new CommonPagerAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interactive_jzxx);

        showTitle("举报投诉");
        showBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });

        // 初始化单选按钮，每个用来控制一个viewPage
        tabLayout = (RadioGroup)findViewById(R.id.tabLayout);
        appointment_viewpager = (ViewPager)findViewById(R.id.appointment_viewpager);
        selectedWindow = (View)findViewById(R.id.selectedWindow);
        tab_apply = (RadioButton)findViewById(R.id.tab_apply);
        tab_reply = (RadioButton)findViewById(R.id.tab_reply);
        appointment_viewpager.setOnPageChangeListener(pagerChangeListener);
        tabLayout.setOnCheckedChangeListener(tabGroupListener);

        // 标识点的大小
        WindowManager wm = (WindowManager)this.getSystemService(WINDOW_SERVICE);
        // The usable width is the display width minus the RadioGroup's horizontal padding, split
        // evenly across its children. For example, a 720-pixel display with 20 pixels of padding
        // on each side and two buttons gives 340 pixels per tab.
        int screenWidth = wm.getDefaultDisplay().getWidth() - tabLayout.getPaddingLeft() -
            tabLayout.getPaddingRight();
        selectedWindowWidth = screenWidth / tabLayout.getChildCount(); // 按单选按钮个数平分宽度
        // The indicator is sized to exactly one tab slot, and its height follows its content.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            selectedWindowWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectedWindow.setLayoutParams(params);
        // initData runs last because it checks a tab, which fires tabGroupListener; that listener
        // needs the pager, the indicator and selectedWindowWidth to be ready.
        initData();
    }

    private void initData()
    {
        // Without an item there is nothing to show, so the activity closes before any pages are
        // built.
        if (mCurrentItem == null)
        {
            finish();
            return;
        }
        pagerAdapter.getViewList().clear(); // 要清理掉以前的view
        // 得到viewpager要显示的每个view页面
        pagerAdapter.getViewList().add(generatePrescriptionView(mCurrentItem, 0));
        pagerAdapter.getViewList().add(generatePrescriptionView(mCurrentItem, 1));
        // The adapter is set after both pages are in the list, so the pager sees a count of two
        // from the start.
        appointment_viewpager.setAdapter(pagerAdapter);
        //根据onCheckChanged的机制，如果当前的id和原有id一样，是不会触发事件的，为了保证数据初始化一次
        setTabChecked(0);
    }

    //生成布局，显示投诉内容
    private View generatePrescriptionView(GetNsrwqxxListItem itemData, int position)
    {
        LayoutInflater inflater = LayoutInflater.from(this);
        View v;
        // Position 0 builds the complaint page from interactive_nsrqydetail1, and any other
        // position builds the reply page from interactive_nsrqydetail2. Both are inflated with no
        // parent, because the pager adds them itself in instantiateItem.
        if (position == 0)
        {
            v = inflater.inflate(R.layout.interactive_nsrqydetail1, null);

            EditText etbt = (EditText) v.findViewById(R.id.etbt);
            EditText etcontent = (EditText) v.findViewById(R.id.etcontent);
            EditText etname = (EditText) v.findViewById(R.id.etname);
            EditText ettel = (EditText) v.findViewById(R.id.ettel);
            TextView tvnsrsbh = (TextView) v.findViewById(R.id.tvnsrsbh);
            TextView tvrq = (TextView) v.findViewById(R.id.tvrq);
            EditText etaddress = (EditText) v.findViewById(R.id.etaddress);
            EditText etemail = (EditText) v.findViewById(R.id.etemail);
            TextView tvtslx = (TextView) v.findViewById(R.id.tvtslx);

            // Hints are cleared so that empty optional fields show blank rather than prompt text
            // on a read-only page.
            etaddress.setHint("");
            etemail.setHint("");
            etname.setHint("");
            ettel.setHint("");
            tvtslx.setHint("");

            // A gdbz of "1" shows as 国税 and every other value shows as 地税. These are the same two
            // labels that SaveNsrqyActivity turns into "1" and "2" when saving.
            if (itemData.gdbz.equals("1")) {
                tvnsrsbh.setText("国税");
            } else {
                tvnsrsbh.setText("地税");
            }

            tvrq.setText(itemData.tjrq);

            etaddress.setText(itemData.lxdz);

            etemail.setText(itemData.email);

            // tslx codes 1 to 3 map back to the three complaint-type labels that SaveNsrqyActivity
            // encodes. Any other code, including "0" for no type chosen, leaves the field blank.
            if (itemData.tslx.equals("1")) {
                tvtslx.setText("廉政行风投诉");
            } else if (itemData.tslx.equals("2")) {
                tvtslx.setText("涉税案件举报");
            } else if (itemData.tslx.equals("3")) {
                tvtslx.setText("税收执法违法举报");
            } else {
                tvtslx.setText("");
            }

            etbt.setText(itemData.wqbt);
            etcontent.setText(itemData.wqnr);
            etname.setText(itemData.wqrxm);
            ettel.setText(itemData.wqrlxfs);
            tvrq.setText(itemData.tjrq);

            // Making these EditTexts non-focusable keeps the keyboard from opening on them, so
            // they act as display fields.
            etbt.setFocusable(false);
            etcontent.setFocusable(false);
            etname.setFocusable(false);
            ettel.setFocusable(false);
        }
        else
        {
            v = inflater.inflate(R.layout.interactive_nsrqydetail2, null);

            EditText etbt = (EditText) v.findViewById(R.id.etbtreply);
            EditText etcontent = (EditText) v.findViewById(R.id.etcontentreply);
            TextView tvrq = (TextView) v.findViewById(R.id.tvrqreply);

            // The reply page reuses the complaint title from wqbt next to the reply text and reply
            // date.
            etbt.setText(itemData.wqbt);
            etcontent.setText(itemData.hfnr);
            tvrq.setText(itemData.hfrq);

            etbt.setFocusable(false);
            etcontent.setFocusable(false);
        }
        return v;
    }


    // ViewPager 的页面适配器
    public class CommonPagerAdapter extends PagerAdapter
    {
        /**
         * Holds the pages in position order, with index 0 and 1 matching the two tabs. getViewList
         * hands out the live list, so the activity fills it directly.
         */
        private List<View> views = new ArrayList<View>();

        public List<View> getViewList()
        {
            return views;
        }

        @Override
        public int getCount()
        {
            return (views != null ? views.size() : 0);
        }

        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Each page object is its own view, since instantiateItem returns the same view it
            // adds.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object)
        {
            // POSITION_NONE makes the pager treat every page as gone on notifyDataSetChanged. The
            // pager then destroys the pages and re-adds them from the list instead of keeping
            // stale views.
            return POSITION_NONE;
        }

        /**
         * Only removes the view from the pager. The view stays in the list, so instantiateItem can
         * add the same instance again later.
         */
        @Override
        public void destroyItem(View view, int position, Object object)
        {
            ((ViewPager)view).removeView((View)object);
        }

        @Override
        public Object instantiateItem(View view, int position)
        {
            ((ViewPager)view).addView(views.get(position));
            return views.get(position);
        }

        /**
         * Pager state is neither saved nor restored; onCreate always rebuilds both pages from
         * mCurrentItem.
         */
        @Override
        public void restoreState(Parcelable state, ClassLoader loader)
        {
        }

        @Override
        public Parcelable saveState()
        {
            return null;
        }

        @Override
        public void startUpdate(View view)
        {
        }

        @Override
        public void finishUpdate(View view)
        {
        }
    }

    /**
     * 单选按钮的事件监听,用于处理移动那个标识线
     */
    private RadioGroup.OnCheckedChangeListener tabGroupListener = new RadioGroup.OnCheckedChangeListener() {

        // Last end position of the indicator, so each animation starts where the previous one left
        // it. It starts at 0, the first tab.
        private int startX;

        public void onCheckedChanged(RadioGroup p1, int checkedId)
        {
            int radioBtnWidth = selectedWindowWidth;
            int endX = 0;

            // Example with 340-pixel tabs: checking tab_reply after tab_apply animates the
            // indicator from x 0 to 340 and shows page 1. Checking tab_apply afterwards animates
            // it back from 340 to 0 and shows page 0.
            switch (checkedId)
            {
                case R.id.tab_apply:
                    endX = 0;
                    move(selectedWindow, startX, endX, 0, 0);
                    startX = endX;
                    appointment_viewpager.setCurrentItem(0);
                    break;
                case R.id.tab_reply:
                    endX = radioBtnWidth;
                    move(selectedWindow, startX, endX, 0, 0);
                    startX = endX;
                    appointment_viewpager.setCurrentItem(1);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 页面切换监听
     */
    private ViewPager.OnPageChangeListener pagerChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageSelected(int position)
        {
            // Keeps the tabs in step with swipes. A position other than 0 or 1 falls back to the
            // first tab.
            switch (position)
            {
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

        @Override
        public void onPageScrollStateChanged(int state)
        {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2)
        {
        }
    };

    /**
     * 设置选中的tab
     */
    private void setTabChecked(int position)
    {
        // Positions other than 0 and 1 check nothing.
        switch (position)
        {
            case 0:
                tabLayout.check(R.id.tab_apply);
                break;
            case 1:
                tabLayout.check(R.id.tab_reply);
                break;
        }
    }

    /**
     * tab标识移动的动画效果
     */
    private void move(View v, int startX, int endX, int startY, int endY)
    {
        // TranslateAnimation offsets are relative to the view's laid-out position, which never
        // changes here. setFillAfter keeps the view drawn at the end offset after the 200 ms run,
        // which is why tabGroupListener has to track startX itself.
        TranslateAnimation anim = new TranslateAnimation(startX, endX, startY, endY);
        anim.setDuration(200);
        anim.setFillAfter(true);
        v.startAnimation(anim);
    }
}
