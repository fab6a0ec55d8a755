/*
 * Collects a new complaint in a form and submits it through center. onCreate fills in defaults:
 * the signed-in user's name and phone, 请选择 placeholders for the two pickers, and today's date. It
 * also wires two list pickers that write the chosen label into a TextView. The save button runs
 * doSave, which validates the form, checks connectivity, turns the picker labels into codes and
 * calls center.bSaveNsrwqxx. The server reply arrives in getDataFromServerFinished, which shows a
 * result dialog and closes the screen from the dialog's Runnable. Submission also works without a
 * signed-in user, using an empty user id.
 */
package net.sylaria.nxtax.nsrqy;

import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import net.sylaria.center.struct.SaveNsrwqxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.ConnectionDetector;
import net.sylaria.utility.Toast;

// 新建
public class SaveNsrqyActivity extends BaseActivity
{
    // 组件
    private LinearLayout llnsrsbh;
    private LinearLayout lltslx;
    private EditText etbt;
    private EditText etcontent;
    private EditText etname;
    private EditText ettel;
    private TextView tvnsrsbh;
    private EditText etaddress;
    private EditText etemail;
    private TextView tvtslx;
    /**
     * Holds the submission date, which doSave sends exactly as displayed.
     */
    private TextView tvrq;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interactive_nsrqyinfo);

        llnsrsbh = (LinearLayout)findViewById(R.id.llnsrsbh);
        lltslx = (LinearLayout)findViewById(R.id.lltslx);
        etbt = (EditText)findViewById(R.id.etbt);
        etcontent = (EditText)findViewById(R.id.etcontent);
        etname = (EditText)findViewById(R.id.etname);
        ettel = (EditText)findViewById(R.id.ettel);
        tvnsrsbh = (TextView)findViewById(R.id.tvnsrsbh);
        etaddress = (EditText)findViewById(R.id.etaddress);
        etemail = (EditText)findViewById(R.id.etemail);
        tvtslx = (TextView)findViewById(R.id.tvtslx);
        tvrq = (TextView)findViewById(R.id.tvrq);

        LinearLayout lltxrq = (LinearLayout)findViewById(R.id.lltxrq);
        lltxrq.setVisibility(View.GONE);
        llnsrsbh.setBackgroundResource(R.drawable.item_bottom);

        // Contact details are prefilled from the signed-in user, while an anonymous user starts
        // with an empty name and phone.
        if (center.currentUser != null)
        {
            etname.setText(center.currentUser.yhmc);
            ettel.setText(center.currentUser.dhhm);
        }
        else
        {
            etname.setText("");
            ettel.setText("");
        }

        // 请选择 marks the unselected state. bIsValid rejects it for the organisation type, and
        // doSave sends it as complaint type 0.
        tvnsrsbh.setText("请选择");
        tvtslx.setText("请选择");

        Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The date comes from the device clock in yyyy-MM-dd form. It is shown in tvrq and
        // submitted with the form.
        tvrq.setText(sdf.format(c.getTime()));

        showTitle("举报投诉");
        showSaveButton("保存", new View.OnClickListener() {
                public void onClick(View v)
                {
                    // The soft keyboard is hidden from the clicked button's window before doSave
                    // runs, whether or not validation then passes.
                    InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

                    doSave();
                }
            });

        showBackButton(new View.OnClickListener() {
                public void onClick(View v)
                {
                    finish();
                }
            });

        llnsrsbh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The picker opens on the option that matches the current label. When none
                    // matches, index 0 is used, which is also the 请选择 placeholder on first open.
                    String[] listData = new String[] {"请选择", "国税", "地税"};
                    int iOldIndex = 0;
                    for (int i = 0; i < listData.length; i++)
                    {
                        if (listData[i].equals(tvnsrsbh.getText().toString()) == true)
                        {
                            iOldIndex = i;
                            break;
                        }
                    }

                    selectFromList(listData, iOldIndex, "选择机构类型", new ISelectList() {
                            @Override
                            public void onSelected(boolean bDoSelectOk, String strSelectedValue,
                                                   int iSelectIndex)
                            {
                                // A cancelled selection leaves the label unchanged.
                                if (bDoSelectOk == true)
                                {
                                    tvnsrsbh.setText(strSelectedValue);
                                }
                            }
                        });
                }
            });

        lltslx.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // The option order matches the codes doSave sends: index 0, 请选择, becomes "0",
                    // and indices 1 to 3 become "1" to "3".
                    String[] listData = new String[] {"请选择", "廉政行风投诉", "涉税案件举报", "税收执法违法举报"};
                    int iOldIndex = 0;
                    for (int i = 0; i < listData.length; i++)
                    {
                        if (listData[i].equals(tvtslx.getText().toString()) == true)
                        {
                            iOldIndex = i;
                            break;
                        }
                    }

                    selectFromList(listData, iOldIndex, "选择投诉类型", new ISelectList() {
                            @Override
                            public void onSelected(boolean bDoSelectOk, String strSelectedValue,
                                                   int iSelectIndex)
                            {
                                if (bDoSelectOk == true)
                                {
                                    tvtslx.setText(strSelectedValue);
                                }
                            }
                        });
                }
            });
    }


    protected void doSave()
    {
        // Nothing is sent unless validation passes and a network connection exists. Each of these
        // failures shows its own toast.
        if (bIsValid() == true)
        {
            if (ConnectionDetector.isConnectingToInternet(this) == true)
            {
                String strBt = etbt.getText().toString();
                String strNr = etcontent.getText().toString();
                String strName = etname.getText().toString();
                String strTel = ettel.getText().toString();
                String strRq = tvrq.getText().toString();

                String strAdress = etaddress.getText().toString();
                String strEmail = etemail.getText().toString();
                String strGdbz;
                // Any label other than 国税 is sent as "2". Because bIsValid has already rejected an
                // empty label and 请选择, this is the 地税 choice when the label came from the picker.
                if (tvnsrsbh.getText().toString().equals("国税"))
                {
                    strGdbz = "1";
                }
                else
                {
                    strGdbz = "2";
                }

                String strTslx = tvtslx.getText().toString();
                // Complaint type is optional: 请选择 is sent as "0", the three named types as "1",
                // "2" and "3", and any other text as "3". NsrqyDetailActivity decodes "1" to "3"
                // back to the same labels.
                if (strTslx.equals("请选择"))
                {
                    strTslx = "0";
                }
                else if (strTslx.equals("廉政行风投诉"))
                {
                    strTslx = "1";
                }
                else if (strTslx.equals("涉税案件举报"))
                {
                    strTslx = "2";
                }
                else
                {
                    strTslx = "3";
                }

                // An anonymous complaint is sent with an empty user id. The wait indicator started
                // next is stopped in getDataFromServerFinished.
                center.bSaveNsrwqxx(center.currentUser != null ? center.currentUser.yhid : "", strBt,
                                    strNr, strName, strTel, strRq, strGdbz, strEmail, strAdress, strTslx);
                beginWaitting();
            }
            else
            {
                Toast.showToast(this, "未联网，请检查网络设置");
            }
        }
    }

    @Override
    public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg,
                                          Object objRet)
    {
        super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
        // Only responses with transaction code 9984 are handled, and the wait indicator is stopped
        // before the result is examined.
        if (iTransCode == 9984)
        {
            stopWaitting();
            if (iRetCode == 0)
            {
                SaveNsrwqxxResObj netRes = (SaveNsrwqxxResObj)objRet;
                // A success code with no result object is still reported as a failed submission.
                if (netRes == null)
                {
                    Toast.showToast(this, "提交失败");
                }
                else
                {
                    // Signed-in users get the returned wqid as their reference, while anonymous
                    // users get a plain acknowledgement. Either dialog calls finish from its
                    // Runnable.
                    if (center.currentUser != null)
                    {
                        showDialog("举报投诉", "提交成功，您的业务编号是" + netRes.wqid +
                                   ",稍后请查看回复信息", new Runnable() {
                                @Override
                                public void run()
                                {
                                    finish();
                                }
                            });
                    }
                    else  //匿名
                    {
                        showDialog("举报投诉", "您的匿名投诉已收到，我们会尽快核实处理，谢谢您的支持！", new Runnable() {
                                @Override
                                public void run()
                                {
                                    finish();
                                }
                            });
                    }
                }
            }
            else
            {
                Toast.showToast(this, "提交失败," + strRetMsg);
            }
        }
    }

    private boolean bIsValid()
    {
        String strNr = etcontent.getText().toString();
        String strGdbz = tvnsrsbh.getText().toString();

        // Only the content and the organisation type are required. The title, contact fields and
        // complaint type may be left empty.
        if (strNr == null || strNr.length() == 0)
        {
            Toast.showToast(this, "请输入内容");
            return false;
        }
        if (strGdbz == null || strGdbz.length() == 0 || strGdbz.equals("请选择"))
        {
            Toast.showToast(this, "请选择机构类型");
            return false;
        }
        return true;
    }
}
