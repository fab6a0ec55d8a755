/*
 * Runs the app's main screen: a bottom bar of four tabs drives a paged frame, a banner of top
 * images advances on its own with indicator dots, and a header line reports the login and the
 * bound accounts. onCreate finds the views and builds the tabs, banner and frame. It then
 * registers two broadcast receivers: one stores a top image's new state and rebuilds the banner,
 * the other calls the update checker's onDownloadApkSuccess. onResume refreshes the unread-push
 * badge, the header and the profile tab, and onPause stops the header rotation. onDestroy stops
 * the banner timer and unregisters both receivers, and the static home field exposes the live
 * instance from onCreate until then.
 */
package net.sylaria.nxtax.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import net.sylaria.center.struct.TBLPushInfos;
import net.sylaria.center.struct.TblTopimage;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.notice.PushMessageActivity;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class HomeActivity extends BaseActivity 
{
    
	public static HomeActivity home=null;  
	
	   private ViewPager home_view_pager,home_icon_frame;
       private LinearLayout home_pager_prompt;
       private RelativeLayout top_layout;
       private HomePageAdapter mViewPageAdapter;
       int $16dip, $2dip;
       /**
        * Each row describes one tab: its container id, icon id and label id, then the icon used
        * when it is not selected (column 3) and the icon used when it is selected (column 4), as
        * read by initTab and setCurrentTab.
        */
       private int[][] tabidarray ={{R.id.lltab1,R.id.ivtab1,R.id.tvtab1,R.drawable.tabshouyen,R.drawable.tabshouyeh},
    		   						{R.id.lltab2,R.id.ivtab2,R.id.tvtab2,R.drawable.tabfenlein,R.drawable.tabfenleih},
    		   						{R.id.lltab3,R.id.ivtab3,R.id.tvtab3,R.drawable.tabbangongn,R.drawable.tabbangongh},
    		   						{R.id.lltab4,R.id.ivtab4,R.id.tvtab4,R.drawable.tabwon,R.drawable.tabwoh}};
       private TextView tvHeader ;
       
       private List<View> tagViews = new ArrayList<View>();
       /**
        * Milliseconds the banner waits before advancing, counted in 1000 ms ticks by
        * viewPagerAutoRunnable.
        */
       private static final int AUTO_NEXT_TIME = 10000;
       
       /**
        * Filled in updateLoginState; mCheckId is the index of the entry the rotating header shows
        * next.
        */
       private List <String>mCheckedList=new LinkedList<String>(); 
       private int mCheckId=0;
       private Handler mHandler=null;
       private Runnable mRunnable=null;
       /**
        * Created lazily, so the Handler binds to the thread that first asks for it; here that is
        * the UI thread, through updateLoginState in onResume.
        */
       private Handler getHandler()
       {
       	if(mHandler==null) 
       		mHandler=new Handler();
       	return mHandler;
       }

       /**
        * A single shared instance, so removeCallbacks in updateLoginState and onPause cancels the
        * same chain that the runnable keeps reposting.
        */
       private Runnable getRunnable()
       {
       	if(mRunnable==null)
       	{
       		mRunnable=new Runnable(){
					@Override
					public void run() {
						// With three bound entries the header shows 3-1, 3-2 and 3-3, each with
						// its entry trimmed by standardizationString, then wraps back to 3-1,
						// changing every 3 seconds.
						tvHeader.setText(center.currentUser.yhmc+"已登录，已绑定："+mCheckedList.size()+"-"+(mCheckId+1)+SyTaxUtils.standardizationString(mCheckedList.get(mCheckId), 16));
						mCheckId++;
						if(mCheckId>=mCheckedList.size()) mCheckId=0;
						getHandler().postDelayed(getRunnable(),3000);
					}
       		
       	};
       	}
       	return mRunnable;

       }
	/**
	 * Rebuilds the header from the current user and the checked list in one of four cases: no
	 * user, a user with nothing bound, one bound entry shown as fixed text, or several entries
	 * rotated by getRunnable.
	 */
	private void updateLoginState()
	{
		mCheckedList.clear();
		// Cancels any running rotation first, so repeated calls from onResume never leave two
		// chains fighting over the text.
		getHandler().removeCallbacks(getRunnable());
		center.getCheckedUserList(mCheckedList);
		if(center.currentUser==null)
		{
			tvHeader.setText("您还未登录");
		}else
		{
			if(mCheckedList.size()==0)
			{
				tvHeader.setText(center.currentUser.yhmc+"已登录，还未绑定");
			}else if(mCheckedList.size()==1)
			{
				tvHeader.setText(center.currentUser.yhmc+"已登录，绑定："+SyTaxUtils.standardizationString(mCheckedList.get(0), 17));
			} else
			{ 
				mCheckId=0;
				// Starts the rotation almost at once; after that, each step reposts itself every 3
				// seconds.
				getHandler().postDelayed(getRunnable(), 10);
			}
		}
	}
	/**
     * 初始化下载更新通知服务消息接受器
     */
  //更新的广播接收器   
    private MyDownMsgReceiver downMsgReceiver=new MyDownMsgReceiver(); 
    private void initDownloadApkReceiver()
    {  
    	IntentFilter intentFilter = new IntentFilter();  
    	intentFilter.addAction("net.sylaria.nxtax.DOWNAPK_RECEIVER"); 
    	registerReceiver(downMsgReceiver, intentFilter);
    }
    /**
     * Handles the broadcast registered in initDownloadApkReceiver by passing this activity to the
     * update checker's onDownloadApkSuccess.
     */
    private class MyDownMsgReceiver extends BroadcastReceiver  
    {  
     @Override  
     public void onReceive(Context context, Intent intent)   
     {  
      intent.getExtras();
      center.mUpdateCheck.onDownloadApkSuccess(HomeActivity.this);
     }  
    } 
    
	/**
	 * Milliseconds counted toward AUTO_NEXT_TIME; it resets whenever a banner page is selected, so
	 * a manual swipe restarts the wait.
	 */
	int countTime=0; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);	
		home=this;	
	 
		home_view_pager=(ViewPager)findViewById(R.id.home_view_pager);
		home_pager_prompt=(LinearLayout)findViewById(R.id.home_pager_prompt);
		home_icon_frame=(ViewPager)findViewById(R.id.home_icon_frame);
		tvHeader=(TextView)findViewById(R.id.tvHeader);
		top_layout=(RelativeLayout)findViewById(R.id.top_layout);
		// The views must be found before these calls because the methods use them. initSliderBar
		// must also run before the picture receiver is registered, since that receiver calls
		// refreshSliderBar, which needs mViewPageAdapter.
		initTab();
		initSliderBar();
		initFrame();
		initDownPicServerReceiver();
		initDownloadApkReceiver();		
		center.mUpdateCheck.start(this);
		
	}

	
	
	/**
	 * Tabs 0 and 2 show the top layout and the header; tabs 1 and 3 hide the layout and make the
	 * header invisible, the same rule the frame's onPageSelected applies.
	 */
	private void initTab()
	{				
		LinearLayout[] lltab=new LinearLayout[tabidarray.length];
		for(int i=0;i<tabidarray.length;i++)
		{
			lltab[i]=(LinearLayout)findViewById(tabidarray[i][0]);
		}
		
		lltab[0].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				home_icon_frame.setCurrentItem(0,true);
				top_layout.setVisibility(View.VISIBLE);
				tvHeader.setVisibility(View.VISIBLE);	
			}
		});
		lltab[1].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				home_icon_frame.setCurrentItem(1,true);
				top_layout.setVisibility(View.GONE);
				tvHeader.setVisibility(View.INVISIBLE);	
			}
		});		
		lltab[2].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				home_icon_frame.setCurrentItem(2,true);
				top_layout.setVisibility(View.VISIBLE);
				tvHeader.setVisibility(View.VISIBLE);	
			}
		});	
		
		lltab[3].setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View arg0) {
				home_icon_frame.setCurrentItem(3,true);
				top_layout.setVisibility(View.GONE);
				tvHeader.setVisibility(View.INVISIBLE);	
				
			}
		});	
				
	}
	
	/**
	 * Gives the selected tab its column 4 icon and a blue label, and every other tab its column 3
	 * icon and a dark gray label.
	 */
	private void setCurrentTab(int iSlct)
	{
		for(int i=0;i<tabidarray.length;i++)
		{
			ImageView ivtab=(ImageView)findViewById(tabidarray[i][1]);
			TextView tvtab=(TextView)findViewById(tabidarray[i][2]);
			if(i==iSlct)
			{
				ivtab.setImageResource(tabidarray[i][4]);
				tvtab.setTextColor(Color.parseColor("#2f8bee"));
			}
			else
			{
				ivtab.setImageResource(tabidarray[i][3]);
				tvtab.setTextColor(Color.parseColor("#3C3C3C"));
			}
		}		
	}
	
	/**
	 * Pages are added in the same order as the tab rows, so a tab's index matches its pager
	 * position.
	 */
	private void initFrame()
	{
		List<View>frameViews=new ArrayList<View>();
		frameViews.add(HomeTabViewShouye.getView(this));
		frameViews.add(HomeTabViewFenlei.getView(this));
		frameViews.add(HomeTabViewBangong.getView(this));
		frameViews.add(HomeTabViewMe.getView(this));
		HomePageAdapter frameAdapter=new HomePageAdapter(frameViews);
		home_icon_frame.setAdapter(frameAdapter);
		// The page listener is attached only after this call, so the first tab is highlighted here
		// directly.
		setCurrentTab(0);
		home_icon_frame.setCurrentItem(0,false);
		
		home_icon_frame.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
               setCurrentTab(position);
               if(position==1||position==3)
            	{
	      					top_layout.setVisibility(View.GONE);
	      					tvHeader.setVisibility(View.INVISIBLE);	
            	}else
            	{
            		top_layout.setVisibility(View.VISIBLE);
            		tvHeader.setVisibility(View.VISIBLE);	
            	}
            }
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            	
            }
            public void onPageScrollStateChanged(int arg0) {
            }
        });
		// Opens the push message list at launch when the starting intent carries tolist equal to
		// "1".
		if(getIntent().getStringExtra("tolist")!=null&&getIntent().getStringExtra("tolist").equals("1"))
		{
			gotoActivity(PushMessageActivity.class);
		}
	}
	
	

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// a push notification tapped while the app runs comes back here through LoadingActivity
		if ("1".equals(intent.getStringExtra("tolist")))
			gotoActivity(PushMessageActivity.class);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Refreshes the unread badge and asks center for the unread push list, then rebuilds the
		// header, which also restarts the rotation that onPause stopped.
		OnGetNewPushInfo();	
		center.bGetUnreadPushList();
		home_view_pager.invalidate();
		updateLoginState();
		HomeTabViewMe.refreshMyself();
	}

	 
	@Override
	protected void onPause() {
		super.onPause();
		// Stops the header rotation while the screen is not in front.
		getHandler().removeCallbacks(getRunnable());
	}

	@Override
	protected void onDestroy() {
		home=null;
		// Stops the banner timer and undoes both registerReceiver calls made in onCreate.
		home_view_pager.removeCallbacks(viewPagerAutoRunnable);
		unregisterReceiver(downPicReceiver);
		unregisterReceiver(downMsgReceiver);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// The back key is consumed and shows the exit confirmation instead of closing the
		// activity; every other key goes to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN){
			doExit();
			flag = true;
		}else
			flag = super.onKeyDown(keyCode, event);
		return flag;
	}
	protected void doExit() {
		AlertDialog.Builder b = new AlertDialog.Builder(this);
		b.setTitle("提示")
		.setMessage("确认退出本应用")
		.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(
							DialogInterface dialog,
							int whichButton) {
						// Clears the current user and binding and finishes the activity, then
						// System.exit ends the whole process; the cancel button has no listener,
						// so it only dismisses the dialog.
						center.clearCurrentAndBinding();
		            	finish();
		    			System.exit(0);
					}
				}).setNegativeButton("取消", null);
		b.show();
	}
	
	
	

	
	
	/**
	 * 顶部图片+小标签 自动轮播
	 */
	private Runnable viewPagerAutoRunnable = new Runnable() {

		// Runs every second. Ten ticks raise countTime from 0 to 10000, and the eleventh resets it
		// and moves the banner on, so the banner advances about every 11 seconds. With five pages,
		// position 4 wraps to (4+1)%5 = 0.
		public void run() {
			if(countTime<AUTO_NEXT_TIME)
        		countTime+=1000;
        	else
        	{
        		countTime=0;
        		int currentItem = (home_view_pager.getCurrentItem() + 1) % mViewPageAdapter.getCount();
        		home_view_pager.setCurrentItem(currentItem);
        	}	
			
			home_view_pager.postDelayed(viewPagerAutoRunnable, 1000);
		}

    };
    
    /**
     * Holds a fixed list of ready views and uses each view itself as its page key, which is why
     * isViewFromObject compares identity.
     */
    static class HomePageAdapter extends PagerAdapter{
		
		private List<View> pageViews;
		
		public HomePageAdapter(List<View>pageViews)
		{
			this.pageViews=pageViews;
		}
		
		
		public void setPageViews(List<View> pageViews) {
			this.pageViews = pageViews;
			// Makes the pager recount its pages after refreshSliderBar swaps in a new list.
			this.notifyDataSetChanged();
		}


		@Override
		public int getCount() {
			// A null list yields zero pages.
			return (null!=pageViews?pageViews.size():0);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0==arg1;
		}
		public void destroyItem(View arg0, int arg1, Object arg2) {			
			((ViewPager)arg0).removeView((View)arg2);			
		}
		public Object instantiateItem(View arg0, int arg1){
			((ViewPager)arg0).addView(pageViews.get(arg1));
			return pageViews.get(arg1);
		}		
	}
	
	
    
    @Override
    protected void OnGetNewPushInfo()
    {
    	// Badge example: 150 unread shows 99+, 7 unread shows 7, and 0 hides the badge.
    	int cnt=TBLPushInfos.getUnreadCount(center.getdb());    	
        if (cnt>0)
        {
	        if (cnt>99)
	        	HomeTabViewFenlei.bv_message.setText("99+"); 
	        else
	        	HomeTabViewFenlei.bv_message.setText(cnt+"");    
	        HomeTabViewFenlei.bv_message.show();
    	}else
    	{
    		HomeTabViewFenlei.bv_message.hide(false);
    	}

    }
    private MyDownPicReceiver downPicReceiver=new MyDownPicReceiver();
    private void initDownPicServerReceiver()
    {  
    	IntentFilter intentFilter = new IntentFilter();  
    	intentFilter.addAction("net.sylaria.nxtax.DOWNPIC_RECEIVER"); 
    	registerReceiver(downPicReceiver, intentFilter);
    }
    private class MyDownPicReceiver extends BroadcastReceiver  
    {  
     @Override  
     public void onReceive(Context context, Intent intent)   
     {  
      // Reads the image id and its new state from the broadcast, stores them in the top image
      // table, and rebuilds the banner so that rows now counted as downloaded appear.
      Bundle bundle = intent.getExtras();
      String id = bundle.getString("id");
      int state = bundle.getInt("state");
      TblTopimage.updateState(center.getdb(),id,state);
      refreshSliderBar();
     }  
    }    
    
    public void initSliderBar()
    {
        // The dot count is taken from the page count, which keeps tagViews aligned with the banner
        // positions used in onPageSelected.
        List<View> listViews=initTopPictureList();
        initTopTagList(listViews.size());    
        mViewPageAdapter= new HomePageAdapter(listViews);	
    	home_view_pager.setAdapter(mViewPageAdapter);
    	home_view_pager.postDelayed(viewPagerAutoRunnable, 1000);
    	
    	home_view_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageSelected(int position) {
               for (int i = 0; i <tagViews.size(); i++) {
                    if (i == position) {
                        tagViews.get(i).setBackgroundResource(
                                R.drawable.radio_activity_introduce_selected);
                    } else {
                        tagViews.get(i).setBackgroundResource(
                                R.drawable.radio_activity_introduce_normal);
                    }
                }
               // Restarts the auto-advance wait whenever any page becomes current, including the
               // timer's own step.
               countTime=0;
            }
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            	
            }

            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    /**
     * Reuses the existing adapter instead of creating a new one.
     */
    public void refreshSliderBar()
    {
        List<View> listViews=initTopPictureList();
        initTopTagList(listViews.size());    
        mViewPageAdapter.setPageViews(listViews);
    }
    
    /**
     * Builds a banner view from each top image row that is downloaded and yields a view; clicking
     * it opens PicContentActivity with that image's id.
     */
    public List<View> initTopPictureList()
    {
        List<TblTopimage> list=TblTopimage.getAllData(center.getdb(),5);
        List<View> listViews = new LinkedList<View>();	
        for(final TblTopimage data:list)
        {
        	if(!data.isDownloaded()) continue;
        	final PictureObject picobj=new PictureObject(this,data.id,data.img_name,data.img_url); 
        	if(picobj.view==null) continue;
        	picobj.view.setOnClickListener(new View.OnClickListener() 
			        {
			        public void onClick(View v)
			        {
						Toast.showToast(HomeActivity.this,"img click:"+picobj.imgId);
						gotoActivity(PicContentActivity.class,
								"id",picobj.imgId);
			        }
			        
			        });        
	        listViews.add(picobj.view);
        }
        // Pads the list with the default banner: if only two images are ready, three banner views
        // are added, so the list always has at least five pages.
        while(listViews.size()<5)
			listViews.add(createImageView(R.drawable.banner));
        return listViews;
    }
    
	private void initTopTagList(int size) {
		tagViews.clear();
		// Clears the old dots first, because refreshSliderBar calls this again.
		home_pager_prompt.removeAllViews();
		float density = getResources().getDisplayMetrics().density;
		// Converts dp to pixels; at density 1.5 each dot is 24 px with 3 px margins on each side.
		$16dip = (int) (16 * density);
		$2dip = (int) (2 * density);		
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams($16dip, $16dip);
		layoutParams.leftMargin = $2dip;
		layoutParams.rightMargin = $2dip;		
		for (int i = 0; i < size; i++) {
			View view = new View(getApplicationContext());
			tagViews.add(view);
			if (i == 0) {
				view.setBackgroundResource(R.drawable.radio_activity_introduce_selected);
			} else {
				view.setBackgroundResource(R.drawable.radio_activity_introduce_normal);
			} 
		    home_pager_prompt.addView(view, layoutParams);
		}
	}
    
    /**
     * Builds a center-cropped placeholder page from a drawable resource.
     */
    private ImageView createImageView(int rsId) {
		ImageView view = new ImageView(getApplicationContext());
        view.setImageResource(rsId);
		view.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return view;
    }
	 
}
