/*
 * Lists the signed-in user's complaint records page by page in a pull-to-refresh list, and opens a
 * record's details on tap. Each resume and each pull from the top clears the adapter and queries
 * from offset 0, while a pull from the bottom queries from the current item count. center answers
 * asynchronously through getDataFromServerFinished, which appends the returned page to the
 * adapter. Tapping a row stores the record in NsrqyDetailActivity.mCurrentItem before opening that
 * activity, and the title button opens SaveNsrqyActivity only for a signed-in user.
 */
package net.sylaria.nxtax.nsrqy;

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

import net.sylaria.center.struct.GetNsrwqxxListItem;
import net.sylaria.center.struct.GetNsrwqxxListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

//纳税人权益列表
public class NsrqyListActivity extends BaseActivity
{
    private PullToRefreshListView interactive_listview;
    private NsrqyListAdapter adapter;
    private PullRefreshListMgr pullRefreshListMgr;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.interactive_appointmentlist);

        showTitle("举报投诉");
        showSaveButton("投诉", new View.OnClickListener()
            {
                public void onClick(View arg0)
                {
                    gotoNewAppointPage();
                }
            });
        showBackButton(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    finish();
                }
            });

        initListView();
    }


    protected void gotoNewAppointPage()
    {
        if (center.currentUser != null)
        {
            gotoActivity(SaveNsrqyActivity.class);
        }
        else
        {
            Toast.showToast(this, "必须先登录，才能投诉");
        }
    }


    @Override
    protected void onResume()
    {
        super.onResume();

        // Reloading from offset 0 on every resume performs the first load after onCreate. It also
        // refreshes the list when the user returns from the detail or new-complaint screen.
        clearData();
        beginNextQuery(true);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    private void initListView()
    {
        pullRefreshListMgr = new PullRefreshListMgr();
        interactive_listview = (PullToRefreshListView)findViewById(R.id.interactive_listview);
        // A top pull restarts the list and a bottom pull continues it. The firstIndex the manager
        // passes in is not used; beginNextQuery takes the offset from the adapter instead.
        pullRefreshListMgr.init(this, interactive_listview, pullRefreshListMgr.new TopBottomListener()
            {
                @Override
                public void onTopRefresh()
                {
                    clearData();
                    beginNextQuery(true);
                }

                @Override
                public void onBottomRefresh(int firstIndex)
                {
                    beginNextQuery(false);
                }
            });

        adapter = new NsrqyListAdapter(this);
        interactive_listview.setAdapter(adapter);

        adapter.notifyDataSetChanged();
    }

    protected void beginNextQuery(boolean bBegin)
    {
        // Without a signed-in user no query is sent and no wait indicator starts, so a list that
        // was just cleared stays empty.
        if (center.currentUser != null)
        {
            int istartNo = 0;
            // The start offset is the number of records already held. For example, with 20 records
            // loaded, a bottom pull asks for records starting at 20.
            if (bBegin)
            {
                istartNo = 0;
            }
            else
            {
                istartNo = adapter.myLists.size();
            }
            center.bGetNsrwqxxList(center.currentUser.yhid, istartNo);
            beginWaitting();
        }
    }

    protected void clearData()
    {
        adapter.myLists.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg,
                                          Object objRet)
    {
        super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
        // Only responses with transaction code 9983 are handled here, and the base class sees
        // every response first.
        if (iTransCode == 9983)
        {
            stopWaitting();
            if (iRetCode == 0)
            {
                GetNsrwqxxListResObj netRes = (GetNsrwqxxListResObj)objRet;
                // A null result object means no records came back. The toast says there is no data
                // when the list is empty, or no more data when earlier pages are shown, and the
                // pull gesture is finished in both cases.
                if (netRes == null)
                {
                    if (adapter.myLists.size() == 0)
                    {
                        Toast.showToast(this, "没有数据");
                    }
                    else
                    {
                        Toast.showToast(this, "没有更多数据");
                    }
                    interactive_listview.onRefreshComplete();
                }
                else
                {
                    // New records are appended, so a full reload must clear the list first, as
                    // onResume and onTopRefresh do.
                    adapter.myLists.addAll(netRes.arrayData);
                    pullRefreshListMgr.afterNetCallback(true, 0);
                    adapter.notifyDataSetChanged();
                }
            }
            else
            {
                Toast.showToast(this, "请求数据失败," + strRetMsg);
                interactive_listview.onRefreshComplete();
            }
        }
    }

    public class NsrqyListAdapter extends BaseAdapter
    {
        private LayoutInflater inflater;
        /**
         * Public so the activity can clear it, append to it and read its size for the next offset.
         * Each change must be followed by notifyDataSetChanged.
         */
        public List<GetNsrwqxxListItem> myLists = new ArrayList<GetNsrwqxxListItem>();

        public NsrqyListAdapter(BaseActivity activity)
        {
            inflater = LayoutInflater.from(activity);
        }

        @Override
        public int getCount()
        {
            return (myLists != null ? myLists.size() : 0);
        }

        @Override
        public GetNsrwqxxListItem getItem(int position)
        {
            return myLists.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        public class ViewHolder
        {
            RelativeLayout appointment_realtive;
            TextView appointment_number;
            TextView appointment_content;
            TextView appointment_state;
        }

        public View getView(int position, View convertView, ViewGroup parent)
        {
            ViewHolder holder;
            final GetNsrwqxxListItem info = getItem(position);
            // Rows are recycled. A view that already carries a ViewHolder tag is reused; otherwise
            // the row layout is inflated, its views are looked up once, and they are stored in the
            // tag.
            if (convertView != null && convertView.getTag() != null)
            {
                holder = (ViewHolder)convertView.getTag();
            }
            else
            {
                convertView = inflater.inflate(R.layout.interaction_appointment_listitem, null);
                holder = new ViewHolder();
                holder.appointment_realtive = (RelativeLayout)convertView
                    .findViewById(R.id.appointment_realtive);
                holder.appointment_number = (TextView)convertView
                    .findViewById(R.id.appointment_number);
                holder.appointment_content = (TextView)convertView
                    .findViewById(R.id.appointment_content);
                holder.appointment_state = (TextView)convertView.findViewById(R.id.appointment_state);
                convertView.setTag(holder);
            }

            holder.appointment_number.setText(info.wqbt);
            holder.appointment_content.setText(info.tjrq);
            holder.appointment_state.setText(info.shzt);
            // The click listener is set on every call because a recycled row may now show a
            // different record. The final info captured here is the record handed to the detail
            // screen.
            holder.appointment_realtive.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        NsrqyDetailActivity.mCurrentItem = info;
                        gotoActivity(NsrqyDetailActivity.class);
                    }
                });
            return convertView;
        }
    }
}
