/*
 * Shows one staff member's name, organization, office phone, contact phone and position, starting
 * from the launching Intent's string extras. When both phone extras are null or empty, onCreate
 * asks the server for the record by swry_dm and shows a waiting indicator.
 * getDataFromServerFinished receives that reply under transaction 5522, overwrites the fields from
 * the first returned item and calls refreshData again. Tapping a phone view asks for confirmation
 * before placing a call.
 */
package net.sylaria.nxtax.addressbook;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import net.sylaria.center.struct.GetSwjgAddressBookListItem;
import net.sylaria.center.struct.GetSwjgAddressBookListResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class AddressBookDetailActivity extends BaseActivity{
    /**
     * Looked up once in onCreate; only refreshData writes their text afterwards.
     */
    private TextView tvname,tvjgmc,tvbgdh,tvlxdh,tvzw;

    /**
     * The record being shown: filled from Intent extras in onCreate and replaced wholesale by a
     * successful server reply.
     */
    private String swry_dm,swryxm,swjg_mc,zw,lxdh,bgdh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_addressbook_detail);
        tvname = (TextView) findViewById(R.id.tvname);
        tvjgmc = (TextView) findViewById(R.id.tvjgmc);
        tvbgdh = (TextView) findViewById(R.id.tvbgdh);
        tvlxdh = (TextView) findViewById(R.id.tvlxdh);
        tvzw = (TextView) findViewById(R.id.tvzw);
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        showTitle("详细信息");
        swry_dm = getIntent().getStringExtra("swry_dm");
        swryxm = getIntent().getStringExtra("swryxm");
        swjg_mc = getIntent().getStringExtra("swjg_mc");
        zw = getIntent().getStringExtra("zw");
        lxdh = getIntent().getStringExtra("lxdh");
        bgdh = getIntent().getStringExtra("bgdh");

        // 没有电话信息时向服务器查询详细资料
        if((lxdh == null || lxdh.length() == 0) && (bgdh == null || bgdh.length() == 0))
        {
            // The first argument is empty, so the lookup relies only on the staff code passed in
            // by the caller.
            center.bGetSwjgAddressBookList("",swry_dm);
            beginWaitting();
        }
        // Runs even while the query is pending, so the screen shows the Intent values at once,
        // with both phones as placeholders until the reply arrives.
        refreshData();
    }
    /**
     * A null or empty phone becomes the "------" placeholder, which telBtnPressed later checks
     * for; the other three fields are set as received.
     */
    private void refreshData(){
        tvname.setText(swryxm);
        tvjgmc.setText(swjg_mc);
        if (bgdh != null && bgdh.length() > 0)
        {
            tvbgdh.setText(bgdh);
        }else{
            tvbgdh.setText("------");
        }
        if (lxdh != null && lxdh.length() > 0)
        {
            tvlxdh.setText(lxdh);
        }else{
            tvlxdh.setText("------");
        }
        tvzw.setText(zw);

    }

    /**
     * Reads the number back from the tapped TextView's text. Empty text and the "------"
     * placeholder are both rejected, so no dialog appears for a missing phone. The confirmed
     * action is android.intent.action.CALL, which places the call directly rather than opening the
     * dialer.
     */
    public void telBtnPressed(View view) {
        final TextView tvTel = (TextView) view;
        final String strTel = tvTel.getText().toString();
        if (strTel.length() > 0 && !strTel.equals("------")) {
            AlertDialog.Builder b = new AlertDialog.Builder(this);
            b.setTitle("提示").setMessage("是否拨打电话？").setPositiveButton("确定",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            Intent intent = new Intent("android.intent.action.CALL",
                                    Uri.parse("tel:" + strTel));
                            startActivity(intent);
                        }
                    }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                // Left empty because the dialog dismisses itself on either button.
                public void onClick(DialogInterface dialog, int whichButton) {

                }
            });
            b.show();
        }
    }

    @Override
    public void getDataFromServerFinished(int iTransCode,int iRetCode,String strRetMsg,Object objRet)
    {
        // Only the detail lookup's transaction code is handled here; other replies are ignored.
        if(iTransCode == 5522)
        {
            // Stopped before the result check so the indicator ends on success, on an empty result
            // and on failure alike.
            stopWaitting();
            if(iRetCode == 0)
            {
                GetSwjgAddressBookListResObj netRes = (GetSwjgAddressBookListResObj)objRet;

                if(netRes.arrayData.size()>0)
                {
                    // Only the first match is used; further items in the reply are ignored.
                    GetSwjgAddressBookListItem info=netRes.arrayData.get(0);

                    swry_dm = info.swry_dm;
                    swryxm=info.swryxm;
                    swjg_mc = info.swjg_mc;
                    zw = info.zw;
                    lxdh = info.lxdh;
                    bgdh = info.bgdh;
                    refreshData();
                } else
                {
                    // An empty result list is reported the same way as a server error.
                    Toast.showToast(this,"请求数据失败," +strRetMsg);
                }
            } else
            {
                Toast.showToast(this,"请求数据失败," +strRetMsg);
            }
        }
    }
}
