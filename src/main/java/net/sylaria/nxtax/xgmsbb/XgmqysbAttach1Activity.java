/*
 * Shows a form of sixteen numeric fields loaded from the static map
 * XgmqysbNew0613Activity.mapAttach1, lets the user edit six of them, and writes all sixteen back
 * to that map when validation passes. The fields form two parallel blocks, indices 0–7 and 8–15,
 * with the same layout. TextWatchers on the editable fields recompute the read-only fields of
 * their own block as the user types. The map is the only state shared with the caller and must
 * hold exactly sixteen entries before this screen opens. It is overwritten only on a successful
 * OK, which returns RESULT_OK; back returns RESULT_CANCELED and leaves the map untouched.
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

import java.text.DecimalFormat;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;

public class XgmqysbAttach1Activity extends BaseActivity {

	/**
	 * Index i is bound to one layout field and one map key, and initView and checkAndSaveData use
	 * the same index-to-key pairing. Adding a field therefore means updating the array size, both
	 * key lists and the loop bound of 16 together.
	 */
	private EditText[] etInput = new EditText[16];
	
	/**
	 * Focus target with no input role; both buttons move focus here before acting. It is assigned
	 * in initView after the button listeners are created but before either can be clicked.
	 */
	private LinearLayout lltmp;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.xgmsb_attach1);
		
		// A missing map, or one of any size other than 16, closes the screen at once as cancelled,
		// so the keys read by initView are expected to be present. The casts there need String
		// values or they throw ClassCastException.
		if(	(XgmqysbNew0613Activity.mapAttach1 != null) && (XgmqysbNew0613Activity.mapAttach1.size() ==  16)){
			initView();		
		}else{
			setResult(RESULT_CANCELED);
			finish();
		}
	}
	
	private void initView(){
		showTitle("\u7533\u62a5\u9644\u88681");
		showBackButton(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lltmp.requestFocus(); //move focus away so the last edited field's watcher has run
				// Cancelling does not write mapAttach1, so every edit made on this screen is
				// discarded.
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		
		Button btnok = (Button)findViewById(R.id.btnok);
		btnok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				lltmp.requestFocus(); //move focus away so the last edited field's watcher has run
				checkAndSaveData();
			}
		});
		
		lltmp = (LinearLayout)findViewById(R.id.lltmp);
		initHideSoftKeyboard(lltmp);
		
		etInput[0] = (EditText)findViewById(R.id.et02);
		etInput[1] = (EditText)findViewById(R.id.et03);
		etInput[2] = (EditText)findViewById(R.id.et04);
		etInput[3] = (EditText)findViewById(R.id.et05);
		etInput[4] = (EditText)findViewById(R.id.et07);
		etInput[5] = (EditText)findViewById(R.id.et08);
		etInput[6] = (EditText)findViewById(R.id.et09);
		etInput[7] = (EditText)findViewById(R.id.et10);
		etInput[8] = (EditText)findViewById(R.id.et12);
		etInput[9] = (EditText)findViewById(R.id.et13);
		etInput[10] = (EditText)findViewById(R.id.et14);
		etInput[11] = (EditText)findViewById(R.id.et15);
		etInput[12] = (EditText)findViewById(R.id.et17);
		etInput[13] = (EditText)findViewById(R.id.et18);
		etInput[14] = (EditText)findViewById(R.id.et19);
		etInput[15] = (EditText)findViewById(R.id.et20);
		
		// Texts are set before any watcher is attached, so the derived fields start with the
		// values stored in the map rather than recomputed ones.
		etInput[0].setText((String)XgmqysbNew0613Activity.mapAttach1.get("qcye_1"));
		etInput[1].setText((String)XgmqysbNew0613Activity.mapAttach1.get("bqfse_1"));
		etInput[2].setText((String)XgmqysbNew0613Activity.mapAttach1.get("bqkce"));
		etInput[3].setText((String)XgmqysbNew0613Activity.mapAttach1.get("qmye_1"));
		etInput[4].setText((String)XgmqysbNew0613Activity.mapAttach1.get("ysfwxsqbhssr"));
		etInput[5].setText((String)XgmqysbNew0613Activity.mapAttach1.get("bqkce_old"));
		etInput[6].setText((String)XgmqysbNew0613Activity.mapAttach1.get("ysfwxshsxse"));
		etInput[7].setText((String)XgmqysbNew0613Activity.mapAttach1.get("ysfwxsbhsxse"));
		etInput[8].setText((String)XgmqysbNew0613Activity.mapAttach1.get("qcye5"));
		etInput[9].setText((String)XgmqysbNew0613Activity.mapAttach1.get("bqfse5"));
		etInput[10].setText((String)XgmqysbNew0613Activity.mapAttach1.get("bqkce5"));
		etInput[11].setText((String)XgmqysbNew0613Activity.mapAttach1.get("qmye5"));
		etInput[12].setText((String)XgmqysbNew0613Activity.mapAttach1.get("ysfwxsqbhssr5"));
		etInput[13].setText((String)XgmqysbNew0613Activity.mapAttach1.get("bqkce5_old"));
		etInput[14].setText((String)XgmqysbNew0613Activity.mapAttach1.get("ysfwxshsxse5"));
		etInput[15].setText((String)XgmqysbNew0613Activity.mapAttach1.get("ysfwxsbhsxse5"));
		
		// Only indices 1, 2, 4, 9, 10 and 12 stay editable; the rest are derived or carried
		// values, changed here only by the watchers below.
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[0]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[3]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[5]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[6]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[7]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[8]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[11]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[13]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[14]);
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[15]);
		
		
		// Recomputes field 3 as field 0 plus field 1 minus field 2, and any text that does not
		// parse, including an empty field, counts as 0. Example: 100 + 50 - 30 gives the text
		// 120.0, because float concatenation uses Float.toString, which keeps a trailing .0 and
		// switches to E notation at 10^7 and above.
		etInput[1].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				float bqfse_1 = 0.00f;
				try{
					bqfse_1 = Float.parseFloat(s.toString());
				}catch(Exception e){}
				
				float qcye_1 = 0.00f;
				try{
					qcye_1 = Float.parseFloat(etInput[0].getText().toString());
				}catch(Exception e){}
				
				float bqkce = 0.00f;
				try{
					bqkce = Float.parseFloat(etInput[2].getText().toString());
				}catch(Exception e){}
				
				
				float qmye_1 = qcye_1 + bqfse_1 - bqkce;
				etInput[3].setText(qmye_1+"");
			}
		});
		
		// Field 2 feeds three results. Its watcher redoes the field 3 balance, copies itself into
		// field 5, sets field 6 to field 4 minus field 2, and sets field 7 to field 6 divided by
		// 1.03.
		etInput[2].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				float bqkce = 0.00f;
				try{
					bqkce = Float.parseFloat(s.toString());
				}catch(Exception e){}
				
				float qcye_1 = 0.00f;
				try{
					qcye_1 = Float.parseFloat(etInput[0].getText().toString());
				}catch(Exception e){}
				
				float bqfse_1 = 0.00f;
				try{
					bqfse_1 = Float.parseFloat(etInput[1].getText().toString());
				}catch(Exception e){}
				
				
				float ysfwxsqbhssr = 0.00f;
				try{
					ysfwxsqbhssr = Float.parseFloat(etInput[4].getText().toString());
				}catch(Exception e){}
				
				float qmye_1 = qcye_1 + bqfse_1 - bqkce;
				etInput[3].setText(qmye_1+"");
				
				float bqkce_old = bqkce;
				etInput[5].setText(bqkce_old+"");
				
				float ysfwxshsxse = ysfwxsqbhssr - bqkce;
				etInput[6].setText(ysfwxshsxse+"");
				
				// Example: field 4 = 133 and field 2 = 30 give field 6 = 103.0 and field 7 = 100.
				// A field 6 of 110 gives 106.796..., shown as 106.8, because the pattern keeps at
				// most two decimals and drops trailing zeros.
				float ysfwxsbhsxse = ysfwxshsxse / 1.03f;
				
				DecimalFormat df = new DecimalFormat("0.##");
				etInput[7].setText(df.format(ysfwxsbhsxse));
			}
		});
		
		// Field 4 affects only fields 6 and 7, so the balance in field 3 and the copy in field 5
		// keep their values; the subtracted amount is read from field 2 itself.
		etInput[4].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				float ysfwxsqbhssr = 0.00f;
				try{
					ysfwxsqbhssr = Float.parseFloat(s.toString());
				}catch(Exception e){}
				
				
				float bqkce = 0.00f;
				try{
					bqkce = Float.parseFloat(etInput[2].getText().toString());
				}catch(Exception e){}
				
				float ysfwxshsxse = ysfwxsqbhssr - bqkce;
				etInput[6].setText(ysfwxshsxse+"");
				
				float ysfwxsbhsxse = ysfwxshsxse / 1.03f;
				
				DecimalFormat df = new DecimalFormat("0.##");
				etInput[7].setText(df.format(ysfwxsbhsxse));
			}
		});
		
		// Same balance as the field 1 watcher, applied to the second block: field 11 = field 8 +
		// field 9 - field 10.
		etInput[9].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				float bqfse5 = 0.00f;
				try{
					bqfse5 = Float.parseFloat(s.toString());
				}catch(Exception e){}
				
				float qcye5 = 0.00f;
				try{
					qcye5 = Float.parseFloat(etInput[8].getText().toString());
				}catch(Exception e){}
				
				float bqkce5 = 0.00f;
				try{
					bqkce5 = Float.parseFloat(etInput[10].getText().toString());
				}catch(Exception e){}
				
				float qmye5 = qcye5 + bqfse5 - bqkce5;
				etInput[11].setText(qmye5+"");
			}
		});
		
		// Mirror of the field 2 watcher for the second block, writing fields 11, 13, 14 and 15,
		// but it divides by 1.05 instead of 1.03.
		etInput[10].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				float bqkce5 = 0.00f;
				try{
					bqkce5 = Float.parseFloat(s.toString());
				}catch(Exception e){}
				
				float qcye5 = 0.00f;
				try{
					qcye5 = Float.parseFloat(etInput[8].getText().toString());
				}catch(Exception e){}
				
				float bqfse5 = 0.00f;
				try{
					bqfse5 = Float.parseFloat(etInput[9].getText().toString());
				}catch(Exception e){}
				
				
				float ysfwxsqbhssr5 = 0.00f;
				try{
					ysfwxsqbhssr5 = Float.parseFloat(etInput[12].getText().toString());
				}catch(Exception e){}
				
				float qmye5 = qcye5 + bqfse5 - bqkce5;
				etInput[11].setText(qmye5+"");
				
				float bqkce5_old = bqkce5;
				etInput[13].setText(bqkce5_old+"");
				
				float ysfwxshsxse5 = ysfwxsqbhssr5 - bqkce5;
				etInput[14].setText(ysfwxshsxse5+"");
				
				// Example: field 12 = 136 and field 10 = 31 give field 14 = 105.0 and field 15 =
				// 100.
				float ysfwxsbhsxse5 = ysfwxshsxse5 / 1.05f;
				
				DecimalFormat df = new DecimalFormat("0.##");
				etInput[15].setText(df.format(ysfwxsbhsxse5));
			}
		});
		
		// Unlike the field 4 watcher, this one takes the subtracted amount from field 13, the copy
		// last written by the field 10 watcher or loaded from the map, and not from field 10
		// itself.
		etInput[12].addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {
				float ysfwxsqbhssr5 = 0.00f;
				try{
					ysfwxsqbhssr5 = Float.parseFloat(s.toString());
				}catch(Exception e){}
				
				
				float bqkce5 = 0.00f;
				try{
					bqkce5 = Float.parseFloat(etInput[13].getText().toString());
				}catch(Exception e){}
				
				float ysfwxshsxse5 = ysfwxsqbhssr5 - bqkce5;
				etInput[14].setText(ysfwxshsxse5+"");
				
				float ysfwxsbhsxse5 = ysfwxshsxse5 / 1.05f;
				
				DecimalFormat df = new DecimalFormat("0.##");
				etInput[15].setText(df.format(ysfwxsbhsxse5));
			}
		});
	}
	
	
	/**
	 * Validates the editable values of both blocks. Only if they pass does it save all sixteen
	 * fields to the shared map and close with RESULT_OK; otherwise it shows a dialog with the
	 * message for the first failing block and stays open.
	 */
	private void checkAndSaveData() {
		boolean bRet = true;
		String strMsg = "\u6821\u9a8c\u5931\u8d25";
		
		// Unparsable or empty text is read as 0 here as well, so an empty form passes both checks
		// (0 ≤ 0 + 0 and 0 ≤ 0).
		float qcye_1 = 0.00f;
		try{
			qcye_1 = Float.parseFloat(etInput[0].getText().toString());
		}catch(Exception e){}
		
		float bqfse_1 = 0.00f;
		try{
			bqfse_1 = Float.parseFloat(etInput[1].getText().toString());
		}catch(Exception e){}
		
		float bqkce = 0.00f;
		try{
			bqkce = Float.parseFloat(etInput[2].getText().toString());
		}catch(Exception e){}
		
		float ysfwxsqbhssr = 0.00f;
		try{
			ysfwxsqbhssr = Float.parseFloat(etInput[4].getText().toString());
		}catch(Exception e){}
		

		float qcye5 = 0.00f;
		try{
			qcye5 = Float.parseFloat(etInput[8].getText().toString());
		}catch(Exception e){}
		
		float bqfse5 = 0.00f;
		try{
			bqfse5 = Float.parseFloat(etInput[9].getText().toString());
		}catch(Exception e){}
		
		float bqkce5 = 0.00f;
		try{
			bqkce5 = Float.parseFloat(etInput[10].getText().toString());
		}catch(Exception e){}
		
		float ysfwxsqbhssr5 = 0.00f;
		try{
			ysfwxsqbhssr5 = Float.parseFloat(etInput[12].getText().toString());
		}catch(Exception e){}
		
		
		try{
			// Block one passes when field 2 is no greater than field 0 plus field 1 and no greater
			// than field 4. Example: fields 0, 1, 2 and 4 of 100, 50, 120 and 110 give 120 ≤ 150
			// but 120 > 110, so the check fails.
			if(bqkce <= (bqfse_1+qcye_1)  && bqkce <= ysfwxsqbhssr){
			}else{
				bRet = false;
				strMsg = "\u6821\u9a8c\u5931\u8d25\uff0c\u4e0d\u6ee1\u8db3\u6761\u4ef6\uff1a3\u22641\uff0b2\u4e4b\u548c\uff0c\u4e143\u22645";
			}
			
			// The second block is checked only if the first passed, so strMsg always names the
			// first failing block.
			if(bRet == true){
				if(bqkce5 <= (bqfse5+qcye5) && bqkce5 <= ysfwxsqbhssr5){
				}else{
					bRet = false;
					strMsg = "\u6821\u9a8c\u5931\u8d25\uff0c\u4e0d\u6ee1\u8db3\u6761\u4ef6\uff1a11\u22649\uff0b10\u4e4b\u548c\uff0c\u4e1411\u226413";
				}
			}
		}catch(Exception e){
			bRet = false;
			strMsg = "\u6821\u9a8c\u5931\u8d25\uff1a\u6570\u636e\u9519\u8bef";
		}
		
		if(bRet == true){
			// Every field, derived ones included, is reparsed from its current text rather than
			// recomputed, so the values last written by the watchers are what gets saved; text
			// that fails to parse is saved as 0.
			float fRet[] = new float[16];
			for(int i=0;i<16;i++){
				try{
					fRet[i] = Float.parseFloat(etInput[i].getText().toString());
				}catch(Exception e){
					fRet[i] = 0.00f;
				}
			}
			
			// Formatting normalises the watcher output, so 120.0 becomes 120 and 97.087 becomes
			// 97.09, and the map keeps at most two decimals.
			DecimalFormat df = new DecimalFormat("0.##");
			XgmqysbNew0613Activity.mapAttach1.put("qcye_1", df.format(fRet[0]));
			XgmqysbNew0613Activity.mapAttach1.put("bqfse_1", df.format(fRet[1]));
			XgmqysbNew0613Activity.mapAttach1.put("bqkce", df.format(fRet[2]));
			XgmqysbNew0613Activity.mapAttach1.put("qmye_1", df.format(fRet[3]));
			XgmqysbNew0613Activity.mapAttach1.put("ysfwxsqbhssr", df.format(fRet[4]));
			XgmqysbNew0613Activity.mapAttach1.put("bqkce_old", df.format(fRet[5]));
			XgmqysbNew0613Activity.mapAttach1.put("ysfwxshsxse", df.format(fRet[6]));
			XgmqysbNew0613Activity.mapAttach1.put("ysfwxsbhsxse", df.format(fRet[7]));
			XgmqysbNew0613Activity.mapAttach1.put("qcye5", df.format(fRet[8]));
			XgmqysbNew0613Activity.mapAttach1.put("bqfse5", df.format(fRet[9]));
			XgmqysbNew0613Activity.mapAttach1.put("bqkce5", df.format(fRet[10]));
			XgmqysbNew0613Activity.mapAttach1.put("qmye5", df.format(fRet[11]));
			XgmqysbNew0613Activity.mapAttach1.put("ysfwxsqbhssr5", df.format(fRet[12]));
			XgmqysbNew0613Activity.mapAttach1.put("bqkce5_old", df.format(fRet[13]));
			XgmqysbNew0613Activity.mapAttach1.put("ysfwxshsxse5", df.format(fRet[14]));
			XgmqysbNew0613Activity.mapAttach1.put("ysfwxsbhsxse5", df.format(fRet[15]));
			
			setResult(RESULT_OK);
			finish();
		}else{
			// The dialog button's listener does nothing, so the dialog only closes and the user
			// can correct the fields.
			AlertDialog.Builder b = new AlertDialog.Builder(this);
	         b.setTitle("\u63d0\u793a").setMessage(strMsg).setPositiveButton("\u786e\u5b9a",
	                 new DialogInterface.OnClickListener() {
	                     @Override
						public void onClick(DialogInterface dialog, int whichButton) {
	                     }
	                 });
	         b.show();
		}
	}

}
