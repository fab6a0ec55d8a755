/*
 * Shows a pull-to-refresh list of tax consultations in one of two modes chosen at launch: the
 * public list, which can be filtered by title, or the signed-in user's own consultations. The two
 * buttons and each row's click open other screens, and each return to the screen reloads from the
 * first page. Queries go out through center, and the paged results come back through
 * getDataFromServerFinished. There they are appended to the adapter's shared list, whose size is
 * the offset for the next bottom refresh. Each row is cast to the item type of the current mode,
 * so the list only ever holds one item type.
 */
package net.sylaria.nxtax.qa;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetNszxGkXxListResObj;
import net.sylaria.center.struct.GetNszxGkxxListItem;
import net.sylaria.center.struct.GetNszxQussListItem;
import net.sylaria.center.struct.GetNszxQussListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.nxtax.login.LoginActivity;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class QAndAActivity extends BaseActivity {
    /**
     * Both buttons and the search box are hidden in my-consultation mode (see the end of
     * onCreate).
     */
    private Button interaction_qa_consult, interaction_qa_myconsult;
    private SearchView svSearch;                        //查詢控件
    private PullToRefreshListView qalist_listview;      //问题列表控件
    private QAndAAdapter adapter;
    PullRefreshListMgr pullRefreshListMgr;

    /**
     * Last text seen by the search listener; strZxbt is the filter actually sent with public-list
     * queries.
     */
    private String currentSearchTip;
    private String pageType = null;         //页面类型，0 默认页面-。纳税问答 1、我的咨询
    private String strZxbt = "";            //咨询标题
    /**
     * Makes the list focusable and hides the soft keyboard whenever the list gains focus; the
     * final requestFocus puts focus on the list at start-up rather than on the search box.
     */
    private void initHideSoftKeyboard(){
    	qalist_listview.setFocusable(true);
    	qalist_listview.setFocusableInTouchMode(true);
    	qalist_listview.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if(hasFocus){
					InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
			}
		});
    	qalist_listview.requestFocus();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.interaction_qa);
        
        // Only the exact extra "1" selects my-consultation mode; a missing or any other value
        // falls back to "0", the public list.
        String type = getIntent().getStringExtra("pageType");
        if(type != null && type.equals("1")){
            pageType = "1";
        }else{
            pageType = "0";
        }

        showTitle(this.isMyQAndA() ? "我的咨询" : "纳税咨询");
        showBackButton(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
        
        interaction_qa_consult = (Button) findViewById(R.id.interaction_qa_consult);
        interaction_qa_myconsult = (Button) findViewById(R.id.interaction_qa_myconsult);
        qalist_listview = (PullToRefreshListView) findViewById(R.id.qalist_listview);
        
        interaction_qa_consult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Consulting needs a signed-in user; without one the user is told and sent to the
                // login screen instead.
                if (center.currentUser == null) {
                    Toast.showToast(QAndAActivity.this, "您还未登录，请先登录");
                    Intent intent = new Intent(QAndAActivity.this, LoginActivity.class);
                    QAndAActivity.this.startActivity(intent);
                } else {
                    Intent intent = new Intent(QAndAActivity.this, ConsultActivity.class);
                    QAndAActivity.this.startActivity(intent);
                }
            }

        });
        interaction_qa_myconsult.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (center.currentUser == null) {
                    Toast.showToast(QAndAActivity.this, "您还未登录，请先登录");
                    Intent intent = new Intent(QAndAActivity.this, LoginActivity.class);
                    QAndAActivity.this.startActivity(intent);
                } else {
                    // Opens a second instance of this same activity in my-consultation mode rather
                    // than a separate screen.
                    Intent intent = new Intent(QAndAActivity.this, QAndAActivity.class);
                    intent.putExtra("pageType", "1");// 我的咨询.参数:pageType=1
                    QAndAActivity.this.startActivity(intent);
                }

            }

        });
        
        // The adapter must exist before initSearch, because its listener and onResume call
        // clearData, which touches adapter.myList.
        initListView();//初始化问答列表
        initSearch();
        
        if(this.isMyQAndA()){
            svSearch.setVisibility(View.GONE);
            interaction_qa_consult.setVisibility(View.GONE);
            interaction_qa_myconsult.setVisibility(View.GONE);
        }
    }
    /**
     * Runs on first show and on every return (for example from the consult or detail screen), so
     * the list is always rebuilt from offset 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // My-consultation mode cannot query without a user, so the screen closes before any
        // request is sent.
        if (this.isMyQAndA() && center.currentUser == null) {
            Toast.showToast(this, "您还未登录，请先登录");
            this.finish();
            return;
        }
        
        //进入页面查询数据
        clearData();
        beginNextQuery(true);
    }
    
    private boolean isMyQAndA(){
        return "1".equals(pageType);
    }
    private void initSearch(){
    	svSearch = (SearchView) findViewById(R.id.svSearch);
    	svSearch.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			
			@Override
			public boolean onQueryTextSubmit(String query) {
				return true;
			}
			
			@Override
			public boolean onQueryTextChange(String newText) {
				// Every keystroke clears the list and requests the first page again with the new
				// title filter; an empty or null text sends an empty filter, which requests the
				// unfiltered list.
				currentSearchTip = newText;
				if(currentSearchTip == null || currentSearchTip.length() == 0){
					strZxbt = "";
				}else{
					strZxbt = currentSearchTip;
				}
				clearData();
				beginNextQuery(true);
				
				return true;
			}
		});
    	
    	initHideSoftKeyboard();
    }
    // 加入问答列表到listview中，点击跳转到查看详情页面
    private void initListView() {
        pullRefreshListMgr = new PullRefreshListMgr();
        // A top pull reloads from scratch, while a bottom pull appends; the bottom handler ignores
        // nextPageNo and derives the offset from the loaded row count.
        pullRefreshListMgr.init(this, qalist_listview, pullRefreshListMgr.new TopBottomListener() {

            @Override
            public void onTopRefresh() {
                clearData();
                beginNextQuery(true);
            }

            @Override
            public void onBottomRefresh(int nextPageNo) {
                beginNextQuery(false);
            }
        });
        adapter = new QAndAAdapter(this);
        qalist_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    /**
     * 开始执行查询
     * 
     * @param isFirst
     *            是否第1次(刷新头部)查询，false为后续查询(刷新底部)
     */
    protected void beginNextQuery(boolean isFirst) {
        // The value is a row offset, not a page number: with 20 rows loaded, a bottom refresh asks
        // for rows starting at 20.
        int iStartNo = 0;
        if (isFirst) {
            iStartNo = 0; // 头部刷新
        } else {
            iStartNo = adapter.myList.size(); // 底部刷新
        }
        if (this.isMyQAndA()) {
            // 我的咨询列表
            if (center.currentUser != null) {
                // My consultations are requested by the user's yhid; the answer arrives as
                // transaction 8893.
                center.bGetNszxQussList(center.currentUser.yhid, iStartNo);
                this.beginWaitting();
            } else {
                Toast.showToast(this, "请先登录");
            }
        } else {
            // 纳税咨询列表
            center.bGetNszxGkXxList(strZxbt, iStartNo);
            this.beginWaitting();
        }
    }

    Handler mHandler = null;
    Runnable mRunnable = null;

    /**
     * Creates the Handler once and reuses it afterwards.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }

        return mHandler;
    }

    /**
     * Builds the Runnable once, so repeated posts reuse the same instance.
     */
    private Runnable getRunnable() {
        if (mRunnable == null) {
            mRunnable = new Runnable() {

                @Override
                public void run() {
                    pullRefreshListMgr.afterNetCallback(true, 0);
                }

            };
        }

        return mRunnable;
    }

    protected void delayStopQuery() {
        // Posts the shared Runnable to run after 100 ms, calling afterNetCallback(true, 0) on the
        // thread that created the Handler.
        getHandler().postDelayed(getRunnable(), 100); // 将在100毫秒后执行
    }

    /**
     * 清空数据适配器
     */
    protected void clearData() {
        adapter.myList.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * 从服务器返回时，调用该函数。界面上已作等待,需由该函数停止。
     */
    @Override
    public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
        super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
        
        // Each transaction code is accepted only in its matching mode, so a reply meant for the
        // other mode is ignored and cannot put a mismatched item type into the list.
        if (iTransCode == 8894 && !this.isMyQAndA()) {
            // 主动公开信息列表返回
            this.stopWaitting();
            if (iRetCode == 0) {
                GetNszxGkXxListResObj res = (GetNszxGkXxListResObj) objRet;
                adapter.pageSize = res.iPageSize;
                adapter.myList.addAll(res.arrayData);
                adapter.notifyDataSetChanged();
                // A full page means more may follow: with a page size of 10, receiving 10 rows
                // gives bHasMore true, and receiving 7 gives false, so afterNetCallback gets true.
                boolean bHasMore = res.arrayData.size() >= adapter.pageSize;
                this.pullRefreshListMgr.afterNetCallback(!bHasMore, 0);
                
                // The no-record toast fires for any empty page, including a bottom refresh that
                // finds nothing more.
                if(res.arrayData.size() <= 0){
                    Toast.showToast(getApplicationContext(), R.string.h_no_record);
                }
            } else {
                // 失败时停止刷新
                Toast.showToast(this, "请求数据失败," + strRetMsg);
                // On failure the rows already shown are kept, and only the pull indicator is
                // ended.
                this.qalist_listview.onRefreshComplete();
            }
        } else if (iTransCode == 8893 && this.isMyQAndA()) {
            // 我的咨询
            this.stopWaitting();
            if (iRetCode == 0) {
                GetNszxQussListResObj res = (GetNszxQussListResObj) objRet;
                adapter.pageSize = res.iPageSize;
                adapter.myList.addAll(res.arrayData);
                adapter.notifyDataSetChanged();
                boolean bHasMore = res.arrayData.size() >= adapter.pageSize;
                this.pullRefreshListMgr.afterNetCallback(!bHasMore, 0);
                
                if(res.arrayData.size() <= 0){
                    Toast.showToast(getApplicationContext(), R.string.h_no_record);
                }
            } else {
                // 失败时停止刷新
                Toast.showToast(this, "请求数据失败," + strRetMsg);
                this.qalist_listview.onRefreshComplete();
            }
        } 
    }


    /**
     * Backs the list with one shared myList that holds either GetNszxGkxxListItem or
     * GetNszxQussListItem, matching the activity's mode.
     */
    public class QAndAAdapter extends BaseAdapter {
        private Context my_context;
        private LayoutInflater my_layout_inflater;
        /**
         * Set from each server reply and used only to decide whether another page may exist.
         */
        public int pageSize = 0;
        public List<Object> myList = new ArrayList<Object>();
        /**
         * Holds the holder of the row currently being bound; getView overwrites it on each call.
         */
        ViewHolder holder = null;
        public QAndAAdapter(Context context) {
            this.my_context = context;
            
        }

        @Override
        public int getCount() {
            return myList == null ? 0 : myList.size();
        }

        @Override
        public Object getItem(int position) {
            return myList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row view is inflated and its child views are looked up once; a recycled view
            // reuses the holder stored in its tag.
            if (convertView == null) {
                my_layout_inflater = (LayoutInflater) my_context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = my_layout_inflater.inflate(R.layout.interaction_qa_listitem, null);
                holder = new ViewHolder();
                holder.qa_title = (TextView) convertView.findViewById(R.id.qa_title);
                holder.qa_date = (TextView) convertView.findViewById(R.id.qa_date);
                holder.qa_state = (TextView) convertView.findViewById(R.id.qa_state);
                holder.qa_relative = (RelativeLayout) convertView.findViewById(R.id.qa_relative);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            displayItem(position, holder);

            return convertView;
        }

        private void displayItem(final int position, ViewHolder holder) {            
            Object tempObj = myList.get(position);
            // Each field is cast according to the mode, which works only because the mode is fixed
            // in onCreate and replies are filtered by mode.
            final String zxbh = QAndAActivity.this.isMyQAndA() ? ((GetNszxQussListItem) tempObj).strZxbh: ((GetNszxGkxxListItem) tempObj).strZxBh;                 //咨询编号
            String zxbt = QAndAActivity.this.isMyQAndA() ? ((GetNszxQussListItem) tempObj).strZxbt: ((GetNszxGkxxListItem) tempObj).strZxBt;      //咨询标题
            String zxrq = QAndAActivity.this.isMyQAndA() ? ((GetNszxQussListItem) tempObj).strZxrq: ((GetNszxGkxxListItem) tempObj).strZxRq;      //咨询日期
            // Public items carry no reply status, so the empty string stands in for it.
            String hfzt = QAndAActivity.this.isMyQAndA() ? ((GetNszxQussListItem) tempObj).strHfzt: "";                             //回复状态，默认无
            String fwsl = QAndAActivity.this.isMyQAndA() ? ((GetNszxQussListItem) tempObj).fwsl: ((GetNszxGkxxListItem) tempObj).fwsl;                     //访问数量
            
            // The title is cut to length 35 by SyTaxUtils.standardizationString.
            holder.qa_title.setText(SyTaxUtils.standardizationString(zxbt, 35));                     //标题
            holder.qa_date.setText(SyTaxUtils.formatDate(zxrq));                  //日期
            // Both fields are assumed non-null here, because length() is called on each.
            if (hfzt.length() == 0 && fwsl.length() == 0) {                                      //如果回复状态与访问数量都为空,则不显示，进行隐藏
                holder.qa_state.setVisibility(View.GONE);
            } else {
                // 复用的列表项可能之前被隐藏
                holder.qa_state.setVisibility(View.VISIBLE);
                String strState = hfzt;                  
                if (fwsl.length() > 0) {                     //如果访问数量不为空，则显示
                    // With fwsl "5" and hfzt "已回复", the label reads "查看5次   已回复"; with an empty
                    // fwsl, only hfzt is shown.
                    strState = "查看" + fwsl + "次" + "   " + hfzt;
                }
                holder.qa_state.setText(strState);
            }           
            
            //添加监听事件
            holder.qa_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The detail screen receives the consultation number and the mode, so it can
                    // tell which kind of detail to load.
                    intent.putExtra("zxbh",zxbh);
                    intent.putExtra("pageType",pageType);
                    intent.setClass(my_context, ConsultContentActivity.class);                    
                    my_context.startActivity(intent);
                }
            });
        }
    }

    

    /**
     * Caches a row's child views in the row's tag, so scrolling avoids repeated findViewById
     * calls.
     */
    public class ViewHolder {
        TextView qa_date, qa_title, qa_state;
        RelativeLayout qa_relative;// 内容布局框，该控件是点击进入查看详情
    }
}
