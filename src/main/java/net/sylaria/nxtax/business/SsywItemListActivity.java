/*
 * Lists the business items for the category id passed in the "dlid" extra and leads the user from
 * a tapped item to its form. Tapping an item may first ask for a taxpayer, then calls
 * center.bCheckNsrssyw for that taxpayer and item. A passing check, confirmed by the user when it
 * carries a notice, requests the item's form definition. Replies arrive in
 * getDataFromServerFinished keyed by transaction code, and mSelectInfo, mSelectNsrsbh and
 * mSelectNsrmc carry the chosen item and taxpayer between these steps. The definition's ssyw_sfys
 * value then picks a native activity, the generated form screen or an H5 web page.
 */
package net.sylaria.nxtax.business;

import android.content.Intent;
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

import net.sylaria.center.struct.CheckNsrssywResObj;
import net.sylaria.center.struct.GetSsywDefineInfoResObj;
import net.sylaria.center.struct.SsywListItem;
import net.sylaria.center.struct.SsywListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.PullRefreshListMgr;
import net.sylaria.utility.Toast;

public class SsywItemListActivity extends BaseActivity {

    private PullToRefreshListView noticelist_listview;
    PullRefreshListMgr pullRefreshListMgr;
    private SSAdapter adapter;

    /**
     * Set only when a check request is accepted, then read by the later replies, which expect it
     * to be set.
     */
    private SsywListItem mSelectInfo;

    private String mSelectNsrsbh;
    private String mSelectNsrmc;
    private String mDlId;
    private String mName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_ssyw);

        // Both extras are read before initListView sends the first query with mDlId; mName only
        // feeds the title.
        mDlId = getIntent().getStringExtra("dlid");
        mName = getIntent().getStringExtra("name");

        initListView();

        this.showTitle("涉税业务办理-" + mName);
        this.showBackButton(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {

                finish();
            }
        });
    }

    private void initListView() {

        pullRefreshListMgr = new PullRefreshListMgr();
        noticelist_listview = (PullToRefreshListView) findViewById(R.id.taxknow_listview);
        // A pull from the top and a pull from the bottom both empty the list and run the same
        // query again; nextPageNo is not used, so the whole list is reloaded each time.
        pullRefreshListMgr.init(this, noticelist_listview, pullRefreshListMgr.new TopBottomListener() {

            @Override
            public void onTopRefresh() {

                clearData();
                beginNextQuery(true);
            }

            @Override
            public void onBottomRefresh(int nextPageNo) {
                clearData();
                beginNextQuery(false);
            }
        });

        adapter = new SSAdapter(this);
        noticelist_listview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        this.beginNextQuery(true);
    }

    /**
     * isFirst does not change the request: every call asks for the full list of mDlId and shows
     * the waiting indicator that the reply handler stops.
     */
    protected void beginNextQuery(boolean isFirst) {

        center.bSsyw(mDlId);
        beginWaitting();
    }

    protected void clearData() {

        // Runs before each reload because the reply handler appends to the list instead of
        // replacing it.
        adapter.myLists.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {

        // The base class sees every reply first; only the three codes below are handled here, and
        // each branch stops the waiting indicator.
        super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);

        if (iTransCode == 8902) {
            stopWaitting();
            if (iRetCode == 0) {

                SsywListResObj netRes = (SsywListResObj) objRet;
                // Appended, not replaced, so the list must be cleared first or rows would repeat.
                adapter.myLists.addAll(netRes.arrayData);
                adapter.notifyDataSetChanged();

                // Tells the pull manager the load finished; on failure only the list's refresh
                // animation is ended.
                pullRefreshListMgr.afterNetCallback(true, 0);
                if (netRes.arrayData.size() <= 0)
                    Toast.showToast(getApplicationContext(), R.string.h_no_record);
            } else {
                Toast.showToast(this, "获取业务列表数据失败," + strRetMsg);
                noticelist_listview.onRefreshComplete();
            }
        } else if (iTransCode == 8908) {
            stopWaitting();
            if (iRetCode == 0) {

                CheckNsrssywResObj netRes = (CheckNsrssywResObj) objRet;
                // rescode "0" counts as success. A null result or any other code shows why the
                // item cannot be done, with a generic reason when the content is empty.
                if (netRes != null && netRes.rescode.equals("0")) // 成功
                {
                    // Non-empty content is a notice: it shows as a toast and as a confirm dialog,
                    // and the form definition is requested only after the user confirms. Empty
                    // content requests the definition at once.
                    if (netRes.getContentString().length() > 0) {
                        Toast.showToast(this, netRes.getContentString());

                        showConfirmDialog("涉税业务办理", netRes.getContentString(), new BaseActivity.ISelectNsrSbh() {

                            @Override
                            public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {
                                if (isSuccess) {
                                    // Uses the item and taxpayer stored when the check was sent.
                                    center.bGetSsywDefineInfo(mSelectInfo.ssyw_dm, mSelectNsrsbh);
                                    beginWaitting();
                                }
                            }
                        });
                    } else {
                        center.bGetSsywDefineInfo(mSelectInfo.ssyw_dm, mSelectNsrsbh);
                        beginWaitting();
                    }
                } else if (netRes != null && netRes.getContentString().length() > 0) {
                    showDialog("涉税业务办理", mSelectInfo.ssyw_mc + "不能办理：" + netRes.getContentString(), null);
                } else {
                    showDialog("涉税业务办理", mSelectInfo.ssyw_mc + "不能办理：原因不明", null);
                }
            } else {
                Toast.showToast(this, "检查纳税人业务权限失败," + strRetMsg);
            }
        } else if (iTransCode == 8920) {
            stopWaitting();
            if (iRetCode == 0) {
                GetSsywDefineInfoResObj netRes = (GetSsywDefineInfoResObj) objRet;
                if (netRes != null) {
                    gotoSsywFormPage(netRes);
                } else {
                    Toast.showToast(this, "业务表单为空，请联系管理员或稍后重试");
                }
            } else {
                Toast.showToast(this, "请求业务表单数据失败," + strRetMsg);
            }
        }
    }

    /**
     * Chooses the form by ssyw_sfys: "1" starts the activity class named in ssyw_android_active,
     * "2" opens SsywZdybdActivity, and any other value loads ssyw_url in WebH5Activity. A null
     * ssyw_sfys, or a branch whose needed value is null or empty, ends with a toast instead.
     */
    private void gotoSsywFormPage(GetSsywDefineInfoResObj netRes) {

        if (netRes.ssyw_sfys == null) {
            Toast.showToast(this, "表单类型为空，无法显示业务表单");
        } else if (netRes.ssyw_sfys.equals("1")) // 原生
        {
            if (netRes.ssyw_android_active == null || netRes.ssyw_android_active.length() == 0) {
                Toast.showToast(this, "原生表单类名为空，无法显示业务表单");
            } else {
                Intent intent = new Intent();
                // The class name is looked up in the package of center, so the named class has to
                // live in that package.
                intent.setClassName(center, netRes.ssyw_android_active);
                startActivity(intent);
            }

        } else if (netRes.ssyw_sfys.equals("2")) // 自动渲染表单
        {
            // SsywZdybdActivity takes its input through static fields, so they are set just before
            // it starts.
            SsywZdybdActivity.mDefineObj = netRes;
            SsywZdybdActivity.mSelectNsrsbh = SsywItemListActivity.this.mSelectNsrsbh;
            SsywZdybdActivity.mSelectNsrmc = SsywItemListActivity.this.mSelectNsrmc;
            gotoActivity(SsywZdybdActivity.class);
        } else // H5
        {
            if (netRes.ssyw_url == null || netRes.ssyw_url.length() == 0) {
                Toast.showToast(this, "表单url为空，无法显示业务表单");
            } else {
                Intent intent = new Intent();
                // The page gets the URL plus the item and taxpayer chosen earlier; for items that
                // skip taxpayer selection the taxpayer fields are empty strings.
                intent.putExtra("url", netRes.ssyw_url);
                intent.putExtra("ywmc", mSelectInfo.ssyw_mc);
                intent.putExtra("ywdm", mSelectInfo.ssyw_dm);
                intent.putExtra("nsrbh", mSelectNsrsbh);
                intent.putExtra("nsrmc", mSelectNsrmc);
                intent.setClass(this, WebH5Activity.class);
                startActivity(intent);
            }
        }

    }

    /**
     * 纳税信息列表
     *
     */
    public class SSAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        /**
         * Filled by the reply handler and emptied by clearData; getView indexes it directly.
         */
        public List<SsywListItem> myLists = new ArrayList<SsywListItem>();

        public SSAdapter(BaseActivity activity) {
            inflater = LayoutInflater.from(activity);
        }

        public int getCount() {
            return myLists != null ? myLists.size() : 0;
        }

        public SsywListItem getItem(int position) {
            return myLists.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            final SsywListItem info = getItem(position);

            ViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                convertView = inflater.inflate(R.layout.activity_ssyw_listitem, null);

                holder = new ViewHolder();
                holder.notice_realtive = (RelativeLayout) convertView.findViewById(R.id.notice_realtive);
                holder.tvName = (TextView) convertView.findViewById(R.id.tvName);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tvName.setText(info.ssyw_mc);

            // Set on every bind so a recycled row acts on the item it now shows.
            holder.notice_realtive.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // checknsr "T", in any case, means a taxpayer must be picked first; other
                    // items run the check with an empty taxpayer number.
                    if (info.checknsr.equalsIgnoreCase("T")) {
                        setRatepayerNumber(null, new BaseActivity.ISelectNsrSbh() {

                            @Override
                            public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {
                                // The selection is recorded only when bCheckNsrssyw returns true;
                                // otherwise the previous selection stays and no waiting indicator
                                // is shown.
                                if (isSuccess && center.bCheckNsrssyw(nsrsbh, info.ssyw_dm)) {
                                    beginWaitting();

                                    // 记录下来，在getDataFromServerFinished中使用
                                    mSelectInfo = info;
                                    mSelectNsrsbh = nsrsbh;
                                    mSelectNsrmc = nsrmc;
                                }
                            }
                        });
                    } else {
                        if (center.bCheckNsrssyw("", info.ssyw_dm)) {
                            beginWaitting();

                            // 记录下来，在getDataFromServerFinished中使用
                            mSelectInfo = info;
                            mSelectNsrsbh = "";
                            mSelectNsrmc = "";
                        }
                    }

                }
            });

            return convertView;
        }

        public class ViewHolder {
            RelativeLayout notice_realtive;
            TextView tvName;
        }
    }

}
