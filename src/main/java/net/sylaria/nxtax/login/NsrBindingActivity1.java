/*
 * First step of binding a taxpayer identity: the user enters a legal person's sfz code, and the
 * activity asks the server for linked records with transaction 6604. When the reply has any ds or
 * gs entries, both lists are handed to NsrBindingActivity2 through its static fields. That screen
 * is then opened and this one closes.
 */
package net.sylaria.nxtax.login;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import net.sylaria.center.DataManagerListener;
import net.sylaria.center.struct.GetUserNsrxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class NsrBindingActivity1 extends BaseActivity implements DataManagerListener{
	private EditText etsfz;
	private Button btnnext;
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding1);
        
        etsfz=(EditText)this.findViewById(R.id.etsfzcode);
        btnnext=(Button)this.findViewById(R.id.btnnext);

        btnnext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				doSubmit();
			}
		});

        initDisplay();
    }
	
	private void initDisplay(){
		this.showTitle("身份绑定");
		this.showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void doSubmit(){
		String strSfz=etsfz.getText().toString();
		// An empty field only shows a toast; nothing is sent and no wait indicator starts.
		if(TextUtils.isEmpty(strSfz)){
			Toast.showToast(this, "请填写法人身份证号");
		}else{
			center.bGetUserNsrxx(strSfz);
			beginWaitting();
		}
	}
	
	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
    	super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		if(iTransCode==6604){
			stopWaitting();
			if(iRetCode==0){
				GetUserNsrxxResObj netRes=(GetUserNsrxxResObj)objRet;
				// Either list being non-empty is enough; e.g. 0 ds and 2 gs entries still
				// proceeds, while 0 and 0 leaves the user here with a toast.
				if(netRes.dsList.size()+netRes.gsList.size()>0){
					// The lists are assigned before gotoActivity, so they are in place before
					// NsrBindingActivity2 is started.
					NsrBindingActivity2.dsList=netRes.dsList;
					NsrBindingActivity2.gsList=netRes.gsList;
					gotoActivity(NsrBindingActivity2.class);
					finish();
				}else{
					Toast.showToast(this, "该身份号码未关联企业信息");
				}
			}else{
				Toast.showToast(this, "操作失败,"+strRetMsg);
			}
		}
	}
}
