/*
 * Lets the user view and edit 29 numeric values kept in the static map QysdssbActivity.mapAttach1,
 * which the caller must fill with exactly 29 entries before starting this screen; otherwise the
 * screen closes at once with RESULT_CANCELED. Values are loaded into 29 EditTexts, and text
 * watchers keep field 4 as the running total of fields 5 to 28. Confirming parses every field,
 * writes each back under the key it was read from, rounded to at most two decimals, and finishes
 * with RESULT_OK. Going back leaves the map untouched and finishes with RESULT_CANCELED.
 */
package net.sylaria.nxtax.qysdssb;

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
import net.sylaria.nxtax.xgmsbb.XgmqysbNew0613Activity;

public class QysdssbAttach1Activity extends BaseActivity {
	/**
	 * Layout that takes focus before saving or leaving, pulling it off whichever field is being
	 * edited.
	 */
	private LinearLayout lltmp;
	/**
	 * Slot 0 is bound to R.id.et02 and slot 28 to R.id.et30, and slot i to the i-th map key; the
	 * load list in initView and the save list in checkAndSaveData must keep the same key order, or
	 * values move between entries.
	 */
	private EditText[] etInput = new EditText[29];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qysdssb_attach1);

		// Only the entry count is checked, not which keys are present.
		if (QysdssbActivity.mapAttach1 != null && QysdssbActivity.mapAttach1.size() == 29) {
			initView();
		} else {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	private void initView() {
		showTitle("申报附表1");
		showBackButton(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Focus is moved off the active field before finishing; the map is not written on
				// this path.
				lltmp.requestFocus();
				setResult(RESULT_CANCELED);
				finish();
			}
		});
		Button btnok = (Button) findViewById(R.id.btnok);
		btnok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Focus is moved off the active field before the values are read and saved.
				lltmp.requestFocus();
				checkAndSaveData();
			}
		});

		lltmp = (LinearLayout) findViewById(R.id.lltmp);
		initHideSoftKeyboard(lltmp);

		etInput[0] = (EditText) findViewById(R.id.et02);
		etInput[1] = (EditText) findViewById(R.id.et03);
		etInput[2] = (EditText) findViewById(R.id.et04);
		etInput[3] = (EditText) findViewById(R.id.et05);
		etInput[4] = (EditText) findViewById(R.id.et06);
		etInput[5] = (EditText) findViewById(R.id.et07);
		etInput[6] = (EditText) findViewById(R.id.et08);
		etInput[7] = (EditText) findViewById(R.id.et09);
		etInput[8] = (EditText) findViewById(R.id.et10);
		etInput[9] = (EditText) findViewById(R.id.et11);
		etInput[10] = (EditText) findViewById(R.id.et12);
		etInput[11] = (EditText) findViewById(R.id.et13);
		etInput[12] = (EditText) findViewById(R.id.et14);
		etInput[13] = (EditText) findViewById(R.id.et15);
		etInput[14] = (EditText) findViewById(R.id.et16);
		etInput[15] = (EditText) findViewById(R.id.et17);
		etInput[16] = (EditText) findViewById(R.id.et18);
		etInput[17] = (EditText) findViewById(R.id.et19);
		etInput[18] = (EditText) findViewById(R.id.et20);
		etInput[19] = (EditText) findViewById(R.id.et21);
		etInput[20] = (EditText) findViewById(R.id.et22);
		etInput[21] = (EditText) findViewById(R.id.et23);
		etInput[22] = (EditText) findViewById(R.id.et24);
		etInput[23] = (EditText) findViewById(R.id.et25);
		etInput[24] = (EditText) findViewById(R.id.et26);
		etInput[25] = (EditText) findViewById(R.id.et27);
		etInput[26] = (EditText) findViewById(R.id.et28);
		etInput[27] = (EditText) findViewById(R.id.et29);
		etInput[28] = (EditText) findViewById(R.id.et30);

		// Each value is cast to String, so a non-String value in the map throws ClassCastException
		// here. These setText calls run before any watcher is attached, so loading does not
		// recompute field 4, which shows the stored total until the first edit.
		etInput[0].setText((String) QysdssbActivity.mapAttach1.get("fhtjdxxwlqyBq"));
		etInput[1].setText((String) QysdssbActivity.mapAttach1.get("jbzsBq"));
		etInput[2].setText((String) QysdssbActivity.mapAttach1.get("gjxyzdfcdgxjsqyBq"));
		etInput[3].setText((String) QysdssbActivity.mapAttach1.get("jmdffxsdsdmzzzdfqyBq"));
		etInput[4].setText((String) QysdssbActivity.mapAttach1.get("qtzxyhBq"));
		etInput[5].setText((String) QysdssbActivity.mapAttach1.get("jjtqhshpdxqxsldgxjsqyBq"));
		etInput[6].setText((String) QysdssbActivity.mapAttach1.get("yjxwhsydwzzqyBq"));
		etInput[7].setText((String) QysdssbActivity.mapAttach1.get("dmqyBq"));
		etInput[8].setText((String) QysdssbActivity.mapAttach1.get("szdqssyzdqyBq"));
		etInput[9].setText((String) QysdssbActivity.mapAttach1.get("szdqlcxysBq"));
		etInput[10].setText((String) QysdssbActivity.mapAttach1.get("szdqdcjjyqyBq"));
		etInput[11].setText((String) QysdssbActivity.mapAttach1.get("jsxjxfwqyBq"));
		etInput[12].setText((String) QysdssbActivity.mapAttach1.get("xjkndqxbqyBq"));
		etInput[13].setText((String) QysdssbActivity.mapAttach1.get("xjkshegstsjjkfqxbqyBq"));
		etInput[14].setText((String) QysdssbActivity.mapAttach1.get("zchcjzdqtcyjyqyBq"));
		etInput[15].setText((String) QysdssbActivity.mapAttach1.get("jcdlxkxyldbjcdlqyBq"));
		etInput[16].setText((String) QysdssbActivity.mapAttach1.get("jcdlxkxyldewjcdlqyBq"));
		etInput[17].setText((String) QysdssbActivity.mapAttach1.get("tzcgbsyrmbjcdlqyBq"));
		etInput[18].setText((String) QysdssbActivity.mapAttach1.get("xbjcdlsjqyBq"));
		etInput[19].setText((String) QysdssbActivity.mapAttach1.get("gjghbjnzdjcdlsjqyBq"));
		etInput[20].setText((String) QysdssbActivity.mapAttach1.get("fhtjdrjqyBq"));
		etInput[21].setText((String) QysdssbActivity.mapAttach1.get("gjghbjnzdrjqyBq"));
		etInput[22].setText((String) QysdssbActivity.mapAttach1.get("szxbdqdgllcyqyBq"));
		etInput[23].setText((String) QysdssbActivity.mapAttach1.get("fhtjdschzpscryzmypqyBq"));
		etInput[24].setText((String) QysdssbActivity.mapAttach1.get("zgcgjgxjsqyBq"));
		etInput[25].setText((String) QysdssbActivity.mapAttach1.get("xsgdqssyhqyBq"));
		etInput[26].setText((String) QysdssbActivity.mapAttach1.get("xdhfwyhzqqyBq"));
		etInput[27].setText((String) QysdssbActivity.mapAttach1.get("qtzxyhqt1Bq"));
		etInput[28].setText((String) QysdssbActivity.mapAttach1.get("qtzxyhqt2Bq"));

		// Field 4 is the computed total and gets its text from the watchers below.
		XgmqysbNew0613Activity.setEditTextGreyAndReadOnly(etInput[4]);

		// etInput[4] holds the sum of etInput[5..28]
		for (int j = 5; j <= 28; j++) {
			// There is one watcher per field from 5 to 28, and each re-adds all 24 fields rather
			// than applying a delta, so typing, deleting or pasting in any of them leaves a
			// consistent total.
			etInput[j].addTextChangedListener(new TextWatcher() {

				@Override
				public void onTextChanged(CharSequence arg0, int arg1, int arg2,
						int arg3) {
				}

				@Override
				public void beforeTextChanged(CharSequence arg0, int arg1,
						int arg2, int arg3) {
				}

				@Override
				public void afterTextChanged(Editable arg0) {
					BigDecimal fSum = BigDecimal.ZERO;
					for (int i = 5; i <= 28; i++) {
						BigDecimal fTmp = BigDecimal.ZERO;
						try {
							// Empty or unparsable text such as "", "-" or "1.2.3" counts as zero.
							// BigDecimal.valueOf goes through Double.toString, so "0.1" plus "0.2"
							// sums to exactly 0.3 instead of the double result
							// 0.30000000000000004.
							fTmp = BigDecimal.valueOf(Double.parseDouble(etInput[i].getText().toString()));
						} catch (Exception e) {
						}
						fSum = fSum.add(fTmp);
					}
					
					// The total is shown as String.valueOf(double), e.g. "3.5" or "0.0", and as
					// "1.0E7" from ten million up. Index 4 has no watcher, so this setText does
					// not re-enter the loop.
					etInput[4].setText(String.valueOf(fSum.doubleValue()));
				}
			});
		}
	}

	private void checkAndSaveData() {
		boolean bIsValid = true;
		String strMsg = "校验失败";

		if (bIsValid) {
			// Every field, including the computed total at index 4, is parsed again from its
			// current text, and any text that fails to parse is saved as 0.
			double[] fResult = new double[29];
			for (int i = 0; i < 29; i++) {
				try {
					fResult[i] = Double.parseDouble(etInput[i].getText().toString());
				} catch (Exception e) {
					fResult[i] = 0;
				}
			}

			// "0.##" keeps at most two fraction digits with no trailing zeros or grouping, using
			// DecimalFormat's default HALF_EVEN rounding: 3.456 becomes "3.46", 3.50 becomes "3.5"
			// and 3.0 becomes "3". A total shown as "1.0E7" parses to 10000000 and is stored as
			// "10000000".
			DecimalFormat decimalFormat = new DecimalFormat("0.##");

			// Keys are written in the same slot order used when loading, so each value returns to
			// the entry it came from.
			QysdssbActivity.mapAttach1.put("fhtjdxxwlqyBq", decimalFormat.format(fResult[0]));
			QysdssbActivity.mapAttach1.put("jbzsBq", decimalFormat.format(fResult[1]));
			QysdssbActivity.mapAttach1.put("gjxyzdfcdgxjsqyBq", decimalFormat.format(fResult[2]));
			QysdssbActivity.mapAttach1.put("jmdffxsdsdmzzzdfqyBq", decimalFormat.format(fResult[3]));
			// Index 4 stores whatever the total field shows: the watcher sum after any edit to
			// fields 5 to 28, or the loaded value if none was edited.
			QysdssbActivity.mapAttach1.put("qtzxyhBq", decimalFormat.format(fResult[4]));
			QysdssbActivity.mapAttach1.put("jjtqhshpdxqxsldgxjsqyBq", decimalFormat.format(fResult[5]));
			QysdssbActivity.mapAttach1.put("yjxwhsydwzzqyBq", decimalFormat.format(fResult[6]));
			QysdssbActivity.mapAttach1.put("dmqyBq", decimalFormat.format(fResult[7]));
			QysdssbActivity.mapAttach1.put("szdqssyzdqyBq", decimalFormat.format(fResult[8]));
			QysdssbActivity.mapAttach1.put("szdqlcxysBq", decimalFormat.format(fResult[9]));
			QysdssbActivity.mapAttach1.put("szdqdcjjyqyBq", decimalFormat.format(fResult[10]));
			QysdssbActivity.mapAttach1.put("jsxjxfwqyBq", decimalFormat.format(fResult[11]));
			QysdssbActivity.mapAttach1.put("xjkndqxbqyBq", decimalFormat.format(fResult[12]));
			QysdssbActivity.mapAttach1.put("xjkshegstsjjkfqxbqyBq", decimalFormat.format(fResult[13]));
			QysdssbActivity.mapAttach1.put("zchcjzdqtcyjyqyBq", decimalFormat.format(fResult[14]));
			QysdssbActivity.mapAttach1.put("jcdlxkxyldbjcdlqyBq", decimalFormat.format(fResult[15]));
			QysdssbActivity.mapAttach1.put("jcdlxkxyldewjcdlqyBq", decimalFormat.format(fResult[16]));
			QysdssbActivity.mapAttach1.put("tzcgbsyrmbjcdlqyBq", decimalFormat.format(fResult[17]));
			QysdssbActivity.mapAttach1.put("xbjcdlsjqyBq", decimalFormat.format(fResult[18]));
			QysdssbActivity.mapAttach1.put("gjghbjnzdjcdlsjqyBq", decimalFormat.format(fResult[19]));
			QysdssbActivity.mapAttach1.put("fhtjdrjqyBq", decimalFormat.format(fResult[20]));
			QysdssbActivity.mapAttach1.put("gjghbjnzdrjqyBq", decimalFormat.format(fResult[21]));
			QysdssbActivity.mapAttach1.put("szxbdqdgllcyqyBq", decimalFormat.format(fResult[22]));
			QysdssbActivity.mapAttach1.put("fhtjdschzpscryzmypqyBq", decimalFormat.format(fResult[23]));
			QysdssbActivity.mapAttach1.put("zgcgjgxjsqyBq", decimalFormat.format(fResult[24]));
			QysdssbActivity.mapAttach1.put("xsgdqssyhqyBq", decimalFormat.format(fResult[25]));
			QysdssbActivity.mapAttach1.put("xdhfwyhzqqyBq", decimalFormat.format(fResult[26]));
			QysdssbActivity.mapAttach1.put("qtzxyhqt1Bq", decimalFormat.format(fResult[27]));
			QysdssbActivity.mapAttach1.put("qtzxyhqt2Bq", decimalFormat.format(fResult[28]));

			// RESULT_OK signals the caller that mapAttach1 now holds the edited values.
			setResult(RESULT_OK);
			finish();
		} else {
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示").setMessage(strMsg)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					});
			builder.show();
		}
	}
}
