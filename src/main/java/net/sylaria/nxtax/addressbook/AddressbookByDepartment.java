/*
 * Browses the tax-organization hierarchy one level at a time. An empty strCurrentJgdm means the
 * top level, fetched with bGetTopSwjgList(strGdbz) and answered under 5519. Any other code fetches
 * that organization's children with bGetChildrenAddressSwjgList, answered under 5521. Moving down
 * pushes the current code onto arrayAllParentJgdm and the back button pops it. onResume clears the
 * list and reloads the current level, both on first display and on returning from another screen.
 * Tapping a row, or its browse button, opens AddressbookByDeptBrowse with the organization's code,
 * name and isleaf value.
 */
package net.sylaria.nxtax.addressbook;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fortysevendeg.swipelistview.BaseSwipeListViewListener;
import com.fortysevendeg.swipelistview.SwipeListView;

import java.util.ArrayList;

import net.sylaria.center.struct.GetChildrenAddressSwjgListItem;
import net.sylaria.center.struct.GetChildrenAddressSwjgListResObj;
import net.sylaria.center.struct.GetTopSwjgListItem;
import net.sylaria.center.struct.GetTopSwjgListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class AddressbookByDepartment extends BaseActivity {
    /**
     * Passed to the top-level query and copied to AddressbookByPerson when switching to the
     * per-person view.
     */
    public static String strGdbz;
    /**
     * The same list object is handed to MyAdapter, so clearing it or appending replies shows up
     * after notifyDataSetChanged.
     */
    private ArrayList<GetChildrenAddressSwjgListItem> arrayData = new ArrayList<>();
    private MyAdapter adapter; //adapter
    private SwipeListView swipelistView;
    /**
     * Code of the organization whose children are listed; the empty string stands for the top
     * level.
     */
    private String strCurrentJgdm;
    /**
     * Stack of ancestor codes for the back button; the top level's empty code is never pushed.
     */
    private ArrayList<String> arrayAllParentJgdm=new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook_dept);
        showTitle("部门通讯录");

        // Calling finish() inside onCreate skips onStart and onResume, so these early exits never
        // reach the query in onResume.
        if(center.currentUser == null)
        {
            Toast.showToast(this,"您还未登录，请先登录");
            finish();
            return;
        }

        if (center.arrayAllSwry.size() == 0)
        {
            Toast.showToast(this,"请先添加绑定局端人员");
            finish();
            return;
        }
        // Switches to the per-person address book, carrying strGdbz along, and closes this screen.
        showSaveButton(" 按个人 ",new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                AddressbookByPerson.strGdbz=strGdbz;
                gotoActivity(AddressbookByPerson.class);
                finish();
            }
        });
        // 返回时先回到上级机构，已在顶层则关闭页面
        showBackButton(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Example: from the top go down into A, then down into B (A is pushed). Back pops
                // A and reloads A's children. Back again finds the stack empty but A current, so
                // it reloads the top. A third back closes the screen.
                if(arrayAllParentJgdm.size()>0)
                {
                    strCurrentJgdm=arrayAllParentJgdm.remove(arrayAllParentJgdm.size()-1);
                    clearData();
                    beginNextQuery();
                } else
                {
                    if(strCurrentJgdm.length()>0)
                    {
                        strCurrentJgdm="";
                        clearData();
                        beginNextQuery();
                    } else
                    {
                        finish();
                    }
                }
            }
        });
        initView();
        // Set after initView but before onResume, which runs beginNextQuery and needs a non-null
        // code.
        strCurrentJgdm="";
    }

    private void initView() {
        swipelistView = (SwipeListView) findViewById(R.id.swipeListView);
        swipelistView.setSwipeListViewListener(new BaseSwipeListViewListener() {
            @Override
            public int onChangeSwipeMode(int position) {
                // Only a left swipe opens a row, exposing its buttons.
                return SwipeListView.SWIPE_MODE_LEFT;
            }

            @Override
            public void onClickFrontView(int position) {
                super.onClickFrontView(position);

                // A tap on the row's front view does the same as the browse button.
                final GetChildrenAddressSwjgListItem cc = arrayData.get(position);
                Intent intent = new Intent();
                intent.setClass(AddressbookByDepartment.this, AddressbookByDeptBrowse.class);
                intent.putExtra("swjg_dm", cc.swjg_dm);
                intent.putExtra("swjg_mc", cc.swjg_mc);
                intent.putExtra("isleaf",cc.isleaf);
                startActivity(intent);
            }

        });

        adapter = new MyAdapter(arrayData,swipelistView);
        swipelistView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        swipelistView.setAdapter(adapter);
    }

    /**
     * Chooses the request from strCurrentJgdm; the matching reply code (5519 or 5521) decides how
     * getDataFromServerFinished reads the result.
     */
    protected void beginNextQuery()
    {
        if(strCurrentJgdm.length() == 0)
        {
            center.bGetTopSwjgList(strGdbz);
            beginWaitting();
        } else
        {
            center.bGetChildrenAddressSwjgList(strCurrentJgdm);
            beginWaitting();
        }
    }

    protected void clearData()
    {
        arrayData.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Clearing first keeps the appended reply from duplicating rows already shown.
        clearData();
        beginNextQuery();
    }

    @Override
    public void getDataFromServerFinished(int iTransCode,int iRetCode,String strRetMsg,Object objRet)
    {
        super.getDataFromServerFinished(iTransCode,iRetCode,strRetMsg,objRet);

        // Children replies are appended as they are. On failure only a toast appears, and the list
        // stays empty because it was cleared before the request.
        if(iTransCode== 5521)
        {
            stopWaitting();
            if(iRetCode==0)
            {
                GetChildrenAddressSwjgListResObj netRes = (GetChildrenAddressSwjgListResObj)objRet;

                for(int i=0;i<netRes.arrayData.size();i++)
                {
                    arrayData.add(netRes.arrayData.get(i));
                }
                adapter.notifyDataSetChanged();
            } else
            {
                Toast.showToast(this,"请求数据失败," +strRetMsg);
            }
        } else if(iTransCode== 5519)
        {
            stopWaitting();
            if(iRetCode==0) {

                GetTopSwjgListResObj netRes = (GetTopSwjgListResObj)objRet;
                for(int i=0;i<netRes.arrayData.size();i++)
                {
                    // Top-level entries are converted to the child-item type so one adapter can
                    // show both levels. They are given isleaf "1", which lets the down button
                    // navigate into every top-level organization.
                    GetChildrenAddressSwjgListItem item=new GetChildrenAddressSwjgListItem();

                    GetTopSwjgListItem info=netRes.arrayData.get(i);
                    item.swjg_dm=info.swjg_dm;
                    item.swjg_mc=info.swjg_mc;
                    item.isleaf = "1";
                    arrayData.add(item);
                }
                adapter.notifyDataSetChanged();
            } else
            {
                Toast.showToast(this,"请求数据失败," +strRetMsg);
            }
        }
    }

    /**
     * Shows each organization's name with a browse button and a down button behind the swipe.
     */
    public class MyAdapter extends BaseAdapter {
        class ViewHolder {
            TextView tv_name;
            Button btn_browse;
            Button btn_down;
        }

        private LayoutInflater mInflater;
        private SwipeListView mSwipeListView;
        private ArrayList<GetChildrenAddressSwjgListItem> chatTopics = new ArrayList<>();

        public MyAdapter(ArrayList<GetChildrenAddressSwjgListItem> chatTopics, SwipeListView swipeListView)
        {
            this.mInflater = LayoutInflater.from(AddressbookByDepartment.this);
            this.chatTopics = chatTopics;
            this.mSwipeListView = swipeListView;
        }

        @Override
        public int getCount()
        {
            return chatTopics.size();
        }

        @Override
        public Object getItem(int position)
        {
            return chatTopics.get(position);
        }

        @Override
        public long getItemId(int position)
        {
            return position;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent)
        {
            ViewHolder viewholder;
            if (convertView == null)
            {
                convertView = mInflater.inflate(R.layout.news_item, null);
                viewholder = new ViewHolder();
                viewholder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
                viewholder.btn_browse = (Button) convertView.findViewById(R.id.btn_browse);
                viewholder.btn_down = (Button) convertView.findViewById(R.id.btn_down);
                convertView.setTag(viewholder);
            }
            else
                viewholder = (ViewHolder) convertView.getTag();

            ((SwipeListView) parent).recycle(convertView, position);

            final GetChildrenAddressSwjgListItem cc = chatTopics.get(position);
            viewholder.tv_name.setText(cc.swjg_mc);

            // Besides opening the browse screen, this closes any swiped-open rows.
            viewholder.btn_browse.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    Intent intent=new Intent();
                    intent.setClass(AddressbookByDepartment.this,AddressbookByDeptBrowse.class);
                    intent.putExtra("swjg_dm",cc.swjg_dm);
                    intent.putExtra("swjg_mc",cc.swjg_mc);
                    intent.putExtra("isleaf",cc.isleaf);
                    startActivity(intent);
                    mSwipeListView.closeOpenedItems();
                }
            });

            // 进入下级机构，当前机构入栈以便返回
            viewholder.btn_down.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // An isleaf of "0" means there is no lower level, so only a toast appears.
                    // Otherwise a non-empty current code is pushed, the tapped organization
                    // becomes current and its children are reloaded.
                    if(!cc.isleaf.equals("0"))
                    {
                        if(strCurrentJgdm!=null&&strCurrentJgdm.length()>0)
                        {
                            arrayAllParentJgdm.add(strCurrentJgdm);
                        }
                        strCurrentJgdm=cc.swjg_dm;
                        clearData();
                        beginNextQuery();
                        mSwipeListView.closeOpenedItems();
                    } else
                    {
                        Toast.showToast(AddressbookByDepartment.this,"没有下级机构");
                    }
                }
            });

            return convertView;
        }
    }
}
