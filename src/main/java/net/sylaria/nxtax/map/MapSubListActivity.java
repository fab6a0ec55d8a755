/*
 * Shows a paged, pull-to-refresh list of items fetched for the id held in the static mSwjgId,
 * which another screen must set before this one opens. onCreate builds the list and asks
 * center.bGetBsdtList for the first page. A pull at the top clears the rows and restarts at offset
 * 0, and a pull at the bottom asks from the current row count. The reply comes back through
 * getDataFromServerFinished, which appends the rows to the adapter and tells PullRefreshListMgr
 * whether more pages remain. Tapping a row hands that item to MapDetailActivity through its static
 * mMapInfo field and opens that screen.
 */
package net.sylaria.nxtax.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.sylaria.center.struct.GetBsdtListItem;
import net.sylaria.center.struct.GetBsdtListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.SyTaxUtils;
import net.sylaria.utility.Toast;

public class MapSubListActivity extends BaseActivity {
    private PullToRefreshListView noticelist_listview;
    PullRefreshListMgr pullRefreshListMgr;
    private MapSubListAdapter adapter;
    /**
     * Static, so every instance shares it and it outlives this screen; beginNextQuery sends no
     * request while it is null or empty.
     */
    public static String mSwjgId=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ssyw);
        initListView();
        showTitle("办税地图");
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void initListView() {
        pullRefreshListMgr = new PullRefreshListMgr();
        noticelist_listview = (PullToRefreshListView) findViewById(R.id.taxknow_listview);
        pullRefreshListMgr.init(this, noticelist_listview, pullRefreshListMgr.new TopBottomListener() {
            @Override
            public void onTopRefresh() {
                // Rows are cleared before the query so the fresh first page does not land after
                // stale rows.
                clearData();
                beginNextQuery(true);
            }

            @Override
            public void onBottomRefresh(int iStartNo) {
                // iStartNo from the manager is ignored; beginNextQuery takes the offset from the
                // adapter's row count instead.
                beginNextQuery(false);
            }
        });

        adapter = new MapSubListAdapter(this);
        noticelist_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // The first load runs only after the adapter exists, because beginNextQuery reads
        // adapter.myLists for its offset.
        beginNextQuery(true);
    }


    protected void beginNextQuery(boolean bTopRefresh) {
        int iStartNo = 0;
        if (!bTopRefresh) {
            // For example, with 20 rows already loaded, a bottom pull requests from offset 20.
            iStartNo = this.adapter.myLists.size();
        }
        // The id is checked before beginWaitting, so no wait indicator appears when there is
        // nothing to query.
        if (mSwjgId==null||mSwjgId.length()==0){
            Toast.showToast(this,"请先选择市局税务机构");
            return;
        }
        center.bGetBsdtList(mSwjgId, "", iStartNo);
        beginWaitting();
    }

    protected void clearData() {
        adapter.myLists.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void getDataFromServerFinished(int iTransCode, int iRetCode,
                                          String strRetMsg, Object objRet) {
        super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
        // 8890: office map list query
        if (iTransCode == 8890) {
            this.stopWaitting();
            if (0 == iRetCode) {
                GetBsdtListResObj netRes = (GetBsdtListResObj) objRet;
                // The page size is taken from each reply rather than fixed locally.
                adapter.pageSize = netRes.iPageSize;
                adapter.myLists.addAll(netRes.arrayData);
                adapter.notifyDataSetChanged();

                boolean noMoreData = false;
                // A short page marks the end: with pageSize 20, a page of 7 sets noMoreData. A
                // full page of exactly 20 leaves it false, so one more bottom pull may return an
                // empty page and show the no-record toast.
                if (netRes.arrayData.size() < adapter.pageSize) {
                    noMoreData = true;
                }
                pullRefreshListMgr.afterNetCallback(noMoreData, 0);
                if (netRes.arrayData.size() <= 0) {
                    Toast.showToast(getApplicationContext(), R.string.h_no_record);
                }
            } else {
                Toast.showToast(this, "请求数据失败," + strRetMsg);
                // On failure the loaded rows are kept and only the refresh spinner is stopped;
                // afterNetCallback is not called.
                noticelist_listview.onRefreshComplete();
            }
        }
    }


    public class MapSubListAdapter extends BaseAdapter {
        public int pageSize;
        public List<GetBsdtListItem> myLists = new ArrayList<GetBsdtListItem>();
        private LayoutInflater inflater;

        public MapSubListAdapter(BaseActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount() {
            return (myLists != null) ? myLists.size() : 0;
        }

        @Override
        public GetBsdtListItem getItem(int position) {
            return myLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 获取item
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final GetBsdtListItem info = getItem(position);
            ViewHolder holder = null;
            // A recycled view without a tag is inflated anew; the holder caches the view lookups
            // so rebound rows skip findViewById.
            if (null == convertView || null == convertView.getTag()) {
                convertView = inflater.inflate(R.layout.activity_bszn_wzlistitem, null);
                holder = new ViewHolder();
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);
                holder.tvDate = (TextView) convertView.findViewById(R.id.tvDate);
                // The date field is hidden on every newly built row, so this list shows only the
                // title.
                holder.tvDate.setVisibility(View.GONE);
                holder.notice_relative = (RelativeLayout) convertView.findViewById(R.id.notice_relative);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(SyTaxUtils.standardizationString(info.strBsdtBt, 35));
            // The listener is set again on every bind so that a recycled row opens the item it now
            // shows, not the one it was built for.
            holder.notice_relative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // gotoActivity is given only the class, so the selected item travels through
                    // this static field.
                    MapDetailActivity.mMapInfo=info;
                    gotoActivity(MapDetailActivity.class);
                }
            });
            return convertView;
        }

        public class ViewHolder {
            TextView tvName;
            TextView tvDate;
            RelativeLayout notice_relative;
        }
    }
}
