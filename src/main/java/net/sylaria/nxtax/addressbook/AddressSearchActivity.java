/*
 * Searches the personal address book by a typed keyword and lists the matches page by page.
 * searchBtnPressed, or a pull from the top, clears the list and calls beginNextQuery(true), which
 * requests offset 0 through center.bGetRyAddressBookList using AddressbookByPerson.strGdbz. A pull
 * from the bottom calls beginNextQuery(false) to request the next page, starting at the number of
 * rows already held, unless bNoMore is set. Replies arrive under transaction 5518 and are appended
 * to arrayData0, which FilterAdapter displays. Tapping a name opens AddressBookDetailActivity with
 * that entry's fields. A shared static Runnable ends the pull-to-refresh animation one second
 * after each pull.
 */
package net.sylaria.nxtax.addressbook;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetRyAddressBookListItem;
import net.sylaria.center.struct.GetRyAddressBookListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

/**
 * 个人通讯录搜索
 */

public class AddressSearchActivity extends BaseActivity {
    private EditText mEditText; //文本框
    /**
     * Static and created lazily, so every instance of this screen shares one Handler and one
     * Runnable.
     */
    private static Handler mHandler = null;
    private static Runnable mRunnable = null;
    private PullRefreshListMgr pullRefreshListMgr;
    /**
     * Static so the static Runnable can reach it; each initView reassigns it to the newest
     * screen's list.
     */
    private static PullToRefreshListView listView;
    private FilterAdapter adapter;
    private ImageView editTextDel;
    /**
     * The rows shown by FilterAdapter: replies are appended here, and clearData empties it before
     * a fresh search.
     */
    public ArrayList<GetRyAddressBookListItem> arrayData0 = new ArrayList<>();
    /**
     * Set when a reply holds fewer rows than the page size; cleared by a top refresh and by
     * clear(), so that the next search can page again.
     */
    private boolean bNoMore=false;

    /**
     * new Handler() binds to the Looper of the thread that first calls this method.
     */
    private static Handler getHandler()
    {
        if(mHandler == null)
        {
            mHandler=new Handler();
        }
        return mHandler;
    }

    /**
     * Returning the same Runnable each time lets removeCallbacks cancel the pending one before it
     * is reposted. Repeated pulls therefore end the animation 1000 ms after the latest pull, not
     * once per pull.
     */
    private static Runnable getRunnable()
    {
        if(mRunnable==null)
        {
            mRunnable=new Runnable()
            {
                @Override
                public void run()
                {
                    listView.onRefreshComplete();
                }
            };
        }

        return mRunnable;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.address_search);
        showTitle("个人通讯录搜索");
        showBackButton(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                finish();
            }
        });
        initView();
    }

    private void initView() {
        mEditText = (EditText) findViewById(R.id.etsearchcdn);
        editTextDel = (ImageView)findViewById(R.id.editText_del);

        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The delete icon stays hidden while the box is empty and appears as soon as it
                // holds text.
                if (TextUtils.isEmpty(s)) {
                    editTextDel.setVisibility(View.INVISIBLE);
                } else {
                    editTextDel.setVisibility(View.VISIBLE);
                }
            }
        });

        mEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus wipes the box, which in turn fires afterTextChanged and hides the
                // delete icon.
                if (hasFocus) {
                    mEditText.setText("");
                }
            }
        });


        pullRefreshListMgr=new PullRefreshListMgr();
        listView = (PullToRefreshListView)findViewById(R.id.address_list);
        pullRefreshListMgr.init(this,listView, pullRefreshListMgr.new TopBottomListener() {
            @Override
            public void onTopRefresh() {
                getHandler().removeCallbacks(getRunnable());
                getHandler().postDelayed(getRunnable(), 1000);
                // The list is emptied before the query, so the new first page does not stack onto
                // old results.
                clearData();
                beginNextQuery(true);
            }

            @Override
            public void onBottomRefresh(int nextPageNo) {
                getHandler().removeCallbacks(getRunnable());
                getHandler().postDelayed(getRunnable(), 1000);
                beginNextQuery(false);
            }
        });
        adapter= new FilterAdapter(this);
        listView.setAdapter(adapter);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                switch (scrollState) {
                    // Hiding the keyboard on both drag and fling frees the screen for the list as
                    // soon as the user starts scrolling.
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        // 隐藏软键盘
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }

    /**
     * Computes the start offset: 0 for a refresh, otherwise the current row count. For example,
     * with 20 rows loaded a bottom pull requests from 20. A blank keyword (after trim) sends
     * nothing and starts no waiting indicator; in that case only the delayed Runnable ends the
     * pull animation.
     */
    protected void beginNextQuery(boolean bRefresh)
    {
        int istartNo=0;

        if(!bRefresh) {
            // After a short page, further bottom pulls only show the end-of-list toast and send no
            // request.
            if(bNoMore) {
                Toast.showToast(getApplicationContext(),R.string.h_endOfListView);
                return;
            }

            istartNo=arrayData0.size();
        } else {

            bNoMore=false;
        }

        String str = mEditText.getText().toString().trim();

        if(str.length()>0)
        {
            center.bGetRyAddressBookList(str,AddressbookByPerson.strGdbz, istartNo);
            beginWaitting();
        }
    }

    protected void clearData()
    {
        arrayData0.clear();
        adapter.notifyDataSetChanged();
    }

    /**
     * Rebuilds arrayData0 from AddressbookByPerson.arrayData, keeping entries whose swryxm or
     * strNickPinyin contains the text. An empty filter leaves the list empty, and the adapter is
     * not notified here.
     */
    protected void filterData(String filterStr){
        arrayData0.clear();

        if (filterStr.length() > 0) {
            GetRyAddressBookListItem tt;
            for (int i = 0; i < AddressbookByPerson.arrayData.size(); i++) {
                tt = AddressbookByPerson.arrayData.get(i);
                if (tt.swryxm.contains(filterStr) || tt.strNickPinyin.contains(filterStr)) {
                    arrayData0.add(tt);
                }
            }
        }
    }

    /**
     * Resets the keyword, the rows and the paging flag, so the next bottom pull behaves like a
     * fresh search.
     */
    public void clear(View v){
        mEditText.setText("");
        clearData();
        bNoMore=false;
    }

    /**
     * Same request as a top refresh, but without scheduling the animation timer.
     */
    public void searchBtnPressed(View v){
        clearData();
        beginNextQuery(true);
    }

    @Override
    public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
        super.getDataFromServerFinished(iTransCode,iRetCode,strRetMsg,objRet);
        // Only search replies are handled; super has already seen every transaction first.
        if(iTransCode== 5518)
        {
            stopWaitting();
            if(iRetCode==0)
            {
                boolean isNoData=false;
                GetRyAddressBookListResObj netRes = (GetRyAddressBookListResObj)objRet;

                // 返回的数据装入缓存
                for (int i = 0; i < netRes.arrayData.size(); i++)
                {
                    // Rows are appended rather than replaced, which is what makes bottom pulls
                    // extend the list.
                    arrayData0.add(netRes.arrayData.get(i));
                }

                adapter.notifyDataSetChanged();
                pullRefreshListMgr.afterNetCallback(isNoData,0);

                if (netRes.arrayData.size() <= 0)
                {
                    Toast.showToast(getApplicationContext(),R.string.h_endOfListView);
                }

                // Example: with iPageSize 20, a reply of 20 rows leaves paging open, while a reply
                // of 7 sets bNoMore. An empty reply also shows the end-of-list toast and, when
                // iPageSize is positive, sets bNoMore.
                if (netRes.arrayData.size() < netRes.iPageSize)
                {
                    bNoMore = true;
                } else
                {
                    bNoMore = false;
                }

            } else
            {
                Toast.showToast(this,"请求数据失败," +strRetMsg);
                // On failure the pull animation is ended at once instead of waiting for the
                // delayed Runnable.
                listView.onRefreshComplete();
            }
        }
    }

    /**
     * Reads the outer activity's arrayData0 directly, so it must be notified after each change to
     * that list; item ids are simply positions.
     */
    public class FilterAdapter  extends BaseAdapter {
        private Context mContext;

        public FilterAdapter(Context c) {
            mContext = c;
        }

        @Override
        public int getCount() {
            return arrayData0.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayData0.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the row view and its ViewHolder when possible. The click listener is rebuilt on
         * every bind, so a recycled row always opens the entry it currently shows.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup arg2)
        {
            // 获取address_item布局文件的视图

            View v = convertView;

            ViewHolder viewHolder;
            if (v == null) {
                v = LayoutInflater.from(mContext).inflate(R.layout.address_item,
                        null);
                viewHolder = new ViewHolder();
                viewHolder.userhead = (ImageView) v.findViewById(R.id.iv_userhead);
                viewHolder.tvTitle = (TextView) v.findViewById(R.id.tv_title);
                v.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) v.getTag();
            }

            final GetRyAddressBookListItem tt = (GetRyAddressBookListItem)getItem(position);
            viewHolder.tvTitle.setText(tt.swryxm);

            // Only the title text is clickable, not the whole row.
            viewHolder.tvTitle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent=new Intent();
                    intent.setClass(mContext,AddressBookDetailActivity.class);
                    // These keys match those read in AddressBookDetailActivity.onCreate; when both
                    // lxdh and bgdh are empty, that screen queries the server itself.
                    intent.putExtra("swry_dm",tt.swry_dm);
                    intent.putExtra("swryxm",tt.swryxm);
                    intent.putExtra("swjg_mc",tt.swjg_mc);
                    intent.putExtra("zw",tt.zw);
                    intent.putExtra("lxdh",tt.lxdh);
                    intent.putExtra("bgdh",tt.bgdh);
                    mContext.startActivity(intent);
                }
            });

            return v;
        }
    }

    /**
     * Caches the row's child views so that getView avoids repeated findViewById calls.
     */
    class ViewHolder
    {
        ImageView userhead;
        TextView tvTitle;
    }
}
