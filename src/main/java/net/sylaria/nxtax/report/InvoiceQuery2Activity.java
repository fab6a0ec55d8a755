/*
 * Queries by code and number alone, using the same layout and view ids as page 0 of
 * AllInvoiceQueryActivity. Unlike that page, it sends center.bGetGsFpkjxx straight away with no
 * confirm dialog. The click handler validates both fields and starts the wait.
 * getDataFromServerFinished ends the wait on transaction code 6614 and lists the reply in a dialog
 * or shows a toast.
 */
package net.sylaria.nxtax.report;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import net.sylaria.center.struct.GetGsFpkjxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class InvoiceQuery2Activity extends BaseActivity {
    private EditText code_value;
    private EditText number_value;
    private LinearLayout lltmp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.interaction_verifyinvoice2);
        code_value = (EditText) findViewById(R.id.code_value1);
        number_value = (EditText) findViewById(R.id.number_value1);
        lltmp=(LinearLayout)findViewById(R.id.lltmp);
        showTitle("国税发票查询");
        showBackButton(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Button btnQuery = (Button) findViewById(R.id.btnQuery1);
        btnQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus moves to lltmp before the fields are read. The fields are checked code
                // first, then number, and only the first empty one is reported.
                lltmp.requestFocus();
                String strT1 = code_value.getText().toString();
                String strT2 = number_value.getText().toString();
                if (strT1.length() == 0)
                    Toast.showToast(InvoiceQuery2Activity.this, "请输入发票代码");
                else if (strT2.length() == 0)
                    Toast.showToast(InvoiceQuery2Activity.this, "请输入发票号码");
                else {
                    center.bGetGsFpkjxx(code_value.getText().toString(), number_value.getText().toString());
                    beginWaitting();
                }
            }
        });
        initHideSoftKeyboard(lltmp);
    }

    @Override
    public void getDataFromServerFinished(int iTransCode,int iRetCode,String strRetMsg,Object objRet) {
        super.getDataFromServerFinished(iTransCode,iRetCode,strRetMsg,objRet);
        // Other transaction codes are handled only by the superclass.
        if(iTransCode==6614) //国税代开发票查询结果
        {
            stopWaitting();
            if(iRetCode==0) {
                GetGsFpkjxxResObj netRes=(GetGsFpkjxxResObj)objRet;
                // Only a non-empty fpdm counts as found here; content is not checked, unlike in
                // AllInvoiceQueryActivity.
                if(netRes.fpdm.length()>0)
                    createWindow(this,"发票查询结果", netRes.getStringArray());
                else {
                    Toast.showToast(this,"没有查到相应的发票");
                }
            }
            else {
                Toast.showToast(this,"请求数据失败,"+strRetMsg);
            }
        }
    }

    /**
     * Each line is shown as a plain list item; the only button dismisses the dialog.
     */
    public void createWindow(Context c, String title, String[] m) {
        AlertDialog.Builder builder = new AlertDialog.Builder(c);
        builder.setTitle(title).setItems(m, null).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }
}
