/*
 * Edits a five-row balance form whose values live in XgmqysbNew0613Activity.mapAttach2, a shared
 * map that must already hold five entries before this screen opens. Loading copies the five
 * strings into edit fields, and only the fields at indices 1 and 3 are editable. Text watchers on
 * those two fields recompute the read-only derived rows as the user types. On confirm,
 * checkAndSaveData checks one inequality, writes all five values back into the same map as
 * formatted strings and finishes with RESULT_OK. The back button finishes with RESULT_CANCELED and
 * leaves the map untouched.
 */
package net.sylaria.nxtax.xgmsbb;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

public class XgmqysbAttach2Activity extends BaseActivity {
	/**
	 * Index i holds form row i+2, so etInput[2] is row 4 and etInput[4] is row 6.
	 */
	private EditText etInput[] = new EditText[5];
	private LinearLayout lltmp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xgmsb_attach2);
		// A missing map or any size other than five cancels before initView runs, so the field
		// loads never read absent keys.
		if(XgmqysbNew0613Activity.mapAttach2==null || XgmqysbNew0613Activity.mapAttach2.size()!=5){
			setResult(RESULT_CANCELED);
			finish();
			return;
		}
		initView();
	}
	
	private void initView(){
		showTitle("申报附表2");
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Moves focus off the edit fields onto lltmp, which is assigned further down but
				// before any click can run.
				lltmp.requestFocus();
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		Button btnok = (Button)findViewById(R.id.btnok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lltmp.requestFocus();
				checkAndSaveData();
			}
		});
		
		lltmp = (LinearLayout)findViewById(R.id.lltmp);
		initHideSoftKeyboard(lltmp);
		
		etInput[0] = (EditText)findViewById(R.id.et02);	//2期初余额
		etInput[1] = (EditText)findViewById(R.id.et03);	//3本期发生数
		etInput[2] = (EditText)findViewById(R.id.et04);	//4本期应等于（2+3）
		etInput[3] = (EditText)findViewById(R.id.et05);	//5本期实际
		etInput[4] = (EditText)findViewById(R.id.et06);	//6期末余额等于（4-5）
		
		etInput[0].setText((String)XgmqysbNew0613Activity.mapAttach2.get("qcye_2"));
		etInput[1].setText((String)XgmqysbNew0613Activity.mapAttach2.get("bqfse_2"));
		etInput[2].setText((String)XgmqysbNew0613Activity.mapAttach2.get("bqydjse"));
		etInput[3].setText((String)XgmqysbNew0613Activity.mapAttach2.get("bqsjdjse"));
		etInput[4].setText((String)XgmqysbNew0613Activity.mapAttach2.get("qmye_2"));
		
		// Rows 2, 4 and 6 are display-only; rows 4 and 6 change only through the watchers below.
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[0]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[2]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[4]);
		
		etInput[1].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes row 4 as row 2 plus row 3, then row 6 as row 4 minus row 5, counting
				// any text that fails to parse, including empty text, as zero. Example: 100 and 50
				// give "150.0", and with row 5 at 30 row 6 becomes "120.0".
				BigDecimal f3 = BigDecimal.ZERO;
				try{
					f3 = BigDecimal.valueOf(Double.parseDouble(s.toString()));
				}catch(Exception e){
				}
				BigDecimal f1 = BigDecimal.ZERO;
				try{
					f1 = BigDecimal.valueOf(Double.parseDouble(etInput[0].getText().toString()));
				}catch(Exception e){
				}
				BigDecimal f4 = BigDecimal.ZERO;
				try{
					f4 = BigDecimal.valueOf(Double.parseDouble(etInput[3].getText().toString()));
				}catch(Exception e){
				}
				BigDecimal f2 = f1.add(f3);
				etInput[2].setText(String.valueOf(f2.doubleValue()));
				BigDecimal f5 = f2.subtract(f4);
				etInput[4].setText(String.valueOf(f5.doubleValue()));
			}
		});
		etInput[3].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// Recomputes only row 6, from the row 4 text already on screen, which was set by
				// the load or by the other watcher.
				BigDecimal f5 = BigDecimal.ZERO;
				try{
					f5 = BigDecimal.valueOf(Double.parseDouble(s.toString()));
				}catch(Exception e){
				}
				BigDecimal f2 = BigDecimal.ZERO;
				try{
					f2 = BigDecimal.valueOf(Double.parseDouble(etInput[2].getText().toString()));
				}catch(Exception e){
				}
				BigDecimal f6 = f2.subtract(f5);
				// The value shows as double text such as "120.0" until saving reformats it.
				etInput[4].setText(f6.doubleValue()+"");
			}
		});
	}
	
	/**
	 * Counts unparseable text as zero, then requires row 5 not to exceed row 4; on failure a
	 * dialog shows, the screen stays open and the map is unchanged.
	 */
	private void checkAndSaveData(){
		boolean bIsValid=true;
		String strMsg="校验失败";
		
		double f4 = 0,f3 = 0;
		//etInput[3] <= etInput[2]
		try{
			f4 = Double.parseDouble(etInput[3].getText().toString());
		}catch(Exception e){
		}
		try{
			f3 = Double.parseDouble(etInput[2].getText().toString());
		}catch(Exception e){
		}
		// The negation also fails a NaN parsed from the text "NaN". Example: row 4 at 150 and row
		// 5 at 200 fails.
		if(!(f4<=f3)){
			bIsValid=false;
			strMsg += "，不满足条件：4<=3";
		}
		
		if(bIsValid){
			double[] fResult = new double[5]; 
			for(int i=0;i<fResult.length;i++){
				try{
					fResult[i] = Double.parseDouble(etInput[i].getText().toString());
				}
				catch(Exception e){
					fResult[i] = 0;
				}
			}
			// Drops trailing zeros and keeps at most two decimals, so the "120.0" shown by the
			// watchers is stored as "120" and 12.5 as "12.5".
			DecimalFormat decimalFormat=new DecimalFormat("0.##");
			XgmqysbNew0613Activity.mapAttach2.put("qcye_2", decimalFormat.format(fResult[0]));		//2期初余额
			XgmqysbNew0613Activity.mapAttach2.put("bqfse_2", decimalFormat.format(fResult[1]));		//3本期发生数
			XgmqysbNew0613Activity.mapAttach2.put("bqydjse", decimalFormat.format(fResult[2]));		//4本期应等于（2+3）
			XgmqysbNew0613Activity.mapAttach2.put("bqsjdjse", decimalFormat.format(fResult[3]));	//5本期实际
			XgmqysbNew0613Activity.mapAttach2.put("qmye_2", decimalFormat.format(fResult[4]));		//6期末余额等于（4-5）
			
			setResult(RESULT_OK);
			finish();
		}
		else{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage(strMsg)
			.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
				}
			});
			builder.show();
		}
	}
}
