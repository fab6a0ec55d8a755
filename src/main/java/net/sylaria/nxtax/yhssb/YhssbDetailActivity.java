/*
 * Adds or edits one item of a tax form: the user picks a taxable document type from a fixed list
 * of code and name pairs and enters an amount or count. State passes through two static fields:
 * info carries the item being edited in and the submitted item out, and arrayAllType holds the
 * type list, built once in onCreate and reused by later instances. onResume fills the form from
 * info or clears it, and et1BtnPressed sets the chosen type. doSubmit checks both inputs, stores
 * them into info and finishes with RESULT_OK.
 */
package net.sylaria.nxtax.yhssb;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.HashMap;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

public class YhssbDetailActivity extends BaseActivity {
	
	/**
	 * et1 shows the chosen type name and is filled only by the picker or from info; et2 holds the
	 * amount or count as typed.
	 */
	private EditText et1,et2;
	/**
	 * Non-null means edit mode on resume; after a successful submit it holds the keys ZSPM_DM,
	 * ZSPMMC and Value.
	 */
	public static HashMap<String, String> info = null;
	/**
	 * Code of the chosen type; null means nothing is chosen, and doSubmit then refuses to submit.
	 */
	private String strCurrentDM = null;
	/**
	 * Each map has the keys ZSPM_DM and ZSPMMC; list order is the order shown in the picker and is
	 * not sorted by code.
	 */
	public static ArrayList<HashMap<String,String>> arrayAllType=null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yhssbdetail);
		
		et1 = (EditText)findViewById(R.id.et1);
		et2 = (EditText)findViewById(R.id.et2);
		// Without focus the field takes no keyboard entry, so the name in et1 always comes from
		// the list or from info.
		et1.setFocusable(false);
		et1.setFocusableInTouchMode(false);
		
		Button btnSubmit = (Button)findViewById(R.id.btnsubmit);
		btnSubmit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//隐藏虚拟键盘
				InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(),0);
				
				doSubmit();
			}
		});
		
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		// Builds the defaults only when no list exists, so a list already assigned to this static
		// field is kept as it is.
		if(arrayAllType==null){
			arrayAllType=new ArrayList<HashMap<String,String>>();
			
			HashMap<String, String> tmp=null;
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110000");
			tmp.put("ZSPMMC", "印花税");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110100");
			tmp.put("ZSPMMC", "经济合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110101");
			tmp.put("ZSPMMC", "购销合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110102");
			tmp.put("ZSPMMC", "加工承揽合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110103");
			tmp.put("ZSPMMC", "建设工程勘察设计合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110104");
			tmp.put("ZSPMMC", "建筑安装工程承包合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110105");
			tmp.put("ZSPMMC", "财产租赁合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110106");
			tmp.put("ZSPMMC", "货物运输合同(按运输费用万分之五贴花)");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110107");
			tmp.put("ZSPMMC", "仓储保管合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110108");
			tmp.put("ZSPMMC", "借款合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110109");
			tmp.put("ZSPMMC", "财产保险合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110200");
			tmp.put("ZSPMMC", "产权转移书据");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110300");
			tmp.put("ZSPMMC", "股权转移书据（沪深交易）");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110301");
			tmp.put("ZSPMMC", "A种股票");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110302");
			tmp.put("ZSPMMC", "B种股票");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110306");
			tmp.put("ZSPMMC", "社保基金证券交易A种股票印花税");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110305");
			tmp.put("ZSPMMC", "无偿划拨国有股权的股数");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110304");
			tmp.put("ZSPMMC", "非交易转让股票B种股票");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110303");
			tmp.put("ZSPMMC", "非交易转让股票A种股票");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110307");
			tmp.put("ZSPMMC", "社保基金证券交易B种股票印花税");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110400");
			tmp.put("ZSPMMC", "权利、许可证照");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110500");
			tmp.put("ZSPMMC", "营业帐簿");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110110");
			tmp.put("ZSPMMC", "技术合同");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110501");
			tmp.put("ZSPMMC", "资金账簿");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101110599");
			tmp.put("ZSPMMC", "其他营业账簿");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101119800");
			tmp.put("ZSPMMC", "其他凭证");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101119900");
			tmp.put("ZSPMMC", "滞纳金、罚款");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101119901");
			tmp.put("ZSPMMC", "滞纳金");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101119902");
			tmp.put("ZSPMMC", "罚款");
			arrayAllType.add(tmp);
			
			tmp=new HashMap<String, String>();
			tmp.put("ZSPM_DM", "101119903");
			tmp.put("ZSPMMC", "利息收入");
			arrayAllType.add(tmp);
		}
	}
	
	public void et1BtnPressed(View view){
		if(arrayAllType==null || arrayAllType.size()<=0)
			return;
		String[] listTmp = new String[arrayAllType.size()];
		// Preselects the entry whose code matches strCurrentDM, else index 0; with strCurrentDM
		// "101110102" the fourth entry, index 3, is preselected.
		int iCurrentSlctXh = 0;
		for(int i=0;i<arrayAllType.size();i++){
			listTmp[i] = arrayAllType.get(i).get("ZSPMMC");
			if(strCurrentDM!=null && strCurrentDM.equals(arrayAllType.get(i).get("ZSPM_DM"))){
				iCurrentSlctXh = i;
			}
		}
		selectFromList(listTmp, iCurrentSlctXh, "选择应税凭证", new ISelectList() {
			@Override
			public void onSelected(boolean isSuccess, String selectedValue, int selectedIndex) {
				if(isSuccess){
					et1.setText(selectedValue);
					// selectedIndex indexes arrayAllType directly because listTmp was built from
					// it in the same order.
					strCurrentDM = arrayAllType.get(selectedIndex).get("ZSPM_DM");
				}
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only the first, refilling the fields from info or clearing
		// them and setting the title to edit or add.
		if(info!=null){
			et1.setText(info.get("ZSPMMC"));
			et2.setText(info.get("Value"));
			strCurrentDM = info.get("ZSPM_DM");
			showTitle("修改");
		}else{
			et1.setText("");
			et2.setText("");
			strCurrentDM = null;
			showTitle("添加");
		}
	}
	
	public void doSubmit(){
		// Requires a chosen type and a nonzero numeric amount; either failure shows a toast and
		// keeps the screen open.
		if(strCurrentDM==null){
			Toast.showToast(this,"请选择应税凭证");
			return;
		}
		
		String strEt2 = et2.getText().toString().trim();
		// Writing the trimmed text back first makes et2.length() measure it, so input of only
		// spaces counts as empty.
		et2.setText(strEt2);
		boolean bInvalid;
		try{
			// Examples: "0.00" parses to zero and "abc" throws, so both are rejected, while "12.5"
			// passes.
			bInvalid = et2.length()==0 || Float.parseFloat(strEt2)==0;
		}catch(NumberFormatException e){
			bInvalid = true;
		}
		if(bInvalid){
			Toast.showToast(this,"请输入计税金额或件数");
			return;
		}
		
		// Add mode creates a new map; edit mode changes the existing map in place, so any other
		// holder of that map sees the new values.
		if(info==null)
			info=new HashMap<String, String>();
		info.put("ZSPM_DM", strCurrentDM);
		info.put("ZSPMMC", et1.getText().toString());
		// Stores the trimmed text rather than the parsed number, so "12.50" stays "12.50".
		info.put("Value", strEt2);
		
		setResult(RESULT_OK);
		finish();
	}
}
