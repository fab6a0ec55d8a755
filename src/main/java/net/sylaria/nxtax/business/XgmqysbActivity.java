/*
 * Shows a 19-row, two-column small-scale taxpayer VAT declaration form and submits it to the
 * server. After a taxpayer is picked, transaction 9985 returns two sales amounts; rows 1, 2 and 8
 * take them and the other computed rows are derived from them. Only rows 3, 4, 9 and 13 are
 * editable, and when one loses focus its value is stored and the rows that depend on it are
 * recomputed. The shared state is arrayValue, one ViewHolder per row at index row minus 1. Its
 * doubles hold the values and refreshViewHolder writes them into the fields; submitting sends all
 * 19 rows as transaction 9986.
 */
package net.sylaria.nxtax.business;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import net.sylaria.center.struct.CheckXgmqysbResObj;
import net.sylaria.center.struct.SaveXgmqysbxxResObj;
import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

public class XgmqysbActivity extends BaseActivity {

	/**
	 * Taxpayer id, sent as group_id; beginQuery refuses to query while it is null or empty.
	 */
	private String mNsrsbh = "";
	private String mNsrmc = "";
	private LinearLayout llAllLabel;
	private LinearLayout llTmp;
	/**
	 * Makes the caution dialog for row 13 appear only on the first focus change of that row in
	 * this activity instance.
	 */
	private boolean bHasFirst13 = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ssywzdybd);
		showTitle("小规模纳税人增值税申报");
		showBackButton(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		// Cleared before selection, so a success callback that carries an empty id still fails the
		// check in beginQuery.
		mNsrsbh = "";
		setRatepayerNumber(null, new ISelectNsrSbh() {
			public void onSelected(boolean isSuccess, String nsrsbh, String nsrmc) {
				if (isSuccess) {
					mNsrsbh = nsrsbh;
					mNsrmc = nsrmc;
					beginQuery();
				} else {
					Toast.showToast(XgmqysbActivity.this, "必须选择纳税人，才能申报");
					finish();
				}
			}
		});

		// Fills arrayValue with rows 1 to 19; the response handler later reads indices 0 to 18 of
		// this list.
		initListView();
	}

	private void beginQuery() {
		if ((mNsrsbh == null) || (mNsrsbh.length() == 0)) {
			Toast.showToast(this, "请重新进入该页面选择纳税人");
			finish();
			return;
		}
		// The reply comes back through getDataFromServerFinished with transaction code 9985.
		center.bCheckXgmqysb(mNsrsbh);
		beginWaitting();
	}

	private void initListView() {
		llAllLabel = (LinearLayout) findViewById(R.id.llAllLabel);
		LayoutInflater inflater = LayoutInflater.from(this);
		// Header row, kept in llTmp so that the submit button and the keyboard helper can use it
		// as a focus target.
		llTmp = (LinearLayout) inflater.inflate(R.layout.interactive_xgmsbitem0, null);
		llAllLabel.addView(llTmp);

		// i is the 1-based row number; its label is arrayDes[i - 1] and its holder ends up at
		// arrayValue index i - 1.
		for (int i = 1; i <= 19; ++i) {
			LinearLayout convertViewC = (LinearLayout) inflater.inflate(R.layout.interactive_xgmsbitem, null);
			llAllLabel.addView(convertViewC);
			TextView tvxh = (TextView) convertViewC.findViewById(R.id.tvxh);
			TextView tvdes = (TextView) convertViewC.findViewById(R.id.tvdes);
			tvxh.setText(String.valueOf(i));
			tvdes.setText(arrayDes[i - 1]);

			ViewHolder holder = new ViewHolder();
			holder.etInput1 = (EditText) convertViewC.findViewById(R.id.etinput1);
			holder.etInput2 = (EditText) convertViewC.findViewById(R.id.etinput2);

			// These four rows are the only ones the user types into; all other rows show computed
			// values.
			if ((i == 3) || (i == 4) || (i == 9) || (i == 13)) {
				holder.etInput1.setFocusable(true);
				holder.etInput2.setFocusable(true);
				holder.etInput1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						EditText etText = (EditText) view;
						// tag is row * 10 + column
						int iRow = Integer.parseInt((String) etText.getTag()) / 10;
						// By the tag rule above, "131" divided by 10 gives row 13, and "92" gives
						// row 9.
						if ((bHasFirst13 == true) && (iRow == 13)) {
							bHasFirst13 = false;
							showDialog("小规模纳税人增值税申报", "请您慎重填写", null);
						}
						// The text is read only when focus leaves. Empty or unparsable text
						// becomes 0, so typing "abc" leaves 0 stored and shows "0".
						if (!hasFocus) {
							ViewHolder holderThis = arrayValue.get(iRow - 1);
							try {
								holderThis.fInput1 = Double.parseDouble(etText.getText().toString());
							} catch (Exception e) {
								holderThis.fInput1 = 0;
							}
							refreshViewHolder(holderThis);
							// Row 9 feeds row 6 (rows 7 + 8 + 9). Row 13 feeds row 17 (rows 12 +
							// 13) and then row 19 (rows 17 - 18). Edits to rows 3 and 4 only
							// update their own row.
							if (iRow == 9) {
								ViewHolder itemT6 = arrayValue.get(5);
								ViewHolder itemT7 = arrayValue.get(6);
								ViewHolder itemT8 = arrayValue.get(7);
								ViewHolder itemT9 = arrayValue.get(8);
								itemT6.fInput1 = itemT7.fInput1 + itemT8.fInput1 + itemT9.fInput1;
								refreshViewHolder(itemT6);
							} else if (iRow == 13) {
								ViewHolder itemT12 = arrayValue.get(11);
								ViewHolder itemT13 = arrayValue.get(12);
								ViewHolder itemT17 = arrayValue.get(16);
								ViewHolder itemT18 = arrayValue.get(17);
								ViewHolder itemT19 = arrayValue.get(18);
								itemT17.fInput1 = itemT12.fInput1 + itemT13.fInput1;
								refreshViewHolder(itemT17);
								itemT19.fInput1 = itemT17.fInput1 - itemT18.fInput1;
								refreshViewHolder(itemT19);
							}
						}
					}
				});

				// Same handling as column 1, but it reads and writes fInput2.
				holder.etInput2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
					public void onFocusChange(View view, boolean hasFocus) {
						EditText etText = (EditText) view;
						int iRow = Integer.parseInt((String) etText.getTag()) / 10;
						if ((bHasFirst13 == true) && (iRow == 13)) {
							bHasFirst13 = false;
							showDialog("小规模纳税人增值税申报", "请您慎重填写", null);
						}
						if (!hasFocus) {
							ViewHolder holderThis = arrayValue.get(iRow - 1);
							try {
								holderThis.fInput2 = Double.parseDouble(etText.getText().toString());
							} catch (Exception e) {
								holderThis.fInput2 = 0;
							}
							refreshViewHolder(holderThis);
							if (iRow == 9) {
								ViewHolder itemT6 = arrayValue.get(5);
								ViewHolder itemT7 = arrayValue.get(6);
								ViewHolder itemT8 = arrayValue.get(7);
								ViewHolder itemT9 = arrayValue.get(8);
								itemT6.fInput2 = itemT7.fInput2 + itemT8.fInput2 + itemT9.fInput2;
								refreshViewHolder(itemT6);
							} else if (iRow == 13) {
								ViewHolder itemT12 = arrayValue.get(11);
								ViewHolder itemT13 = arrayValue.get(12);
								ViewHolder itemT17 = arrayValue.get(16);
								ViewHolder itemT18 = arrayValue.get(17);
								ViewHolder itemT19 = arrayValue.get(18);
								itemT17.fInput2 = itemT12.fInput2 + itemT13.fInput2;
								refreshViewHolder(itemT17);
								itemT19.fInput2 = itemT17.fInput2 - itemT18.fInput2;
								refreshViewHolder(itemT19);
							}
						}
					}
				});
			} else {
				// Display-only rows; their values change only through the computations in this
				// class.
				holder.etInput1.setFocusable(false);
				holder.etInput2.setFocusable(false);
			}
			// The listeners read these tags when an event fires, so setting them after the
			// listeners are attached is enough; for example, row 13 gets "131" and "132".
			holder.etInput1.setTag(String.valueOf(i * 10 + 1));
			holder.etInput2.setTag(String.valueOf(i * 10 + 2));
			arrayValue.add(holder);
			// Shows the starting value 0 as "0".
			refreshViewHolder(holder);
		}

		View mainView = inflater.inflate(R.layout.activity_ssywzdybd_listitem_submit, null);
		Button btnCommit = (Button) mainView.findViewById(R.id.btnCommit);
		llAllLabel.addView(mainView);
		btnCommit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// If the header takes focus, a field still being edited loses it, and its listener
				// stores the typed value before onClickButtonSubmit reads the rows.
				llTmp.requestFocus();
				onClickButtonSubmit();
			}
		});

		initHideSoftKeyboard(llTmp);
	}

	/**
	 * Builds one object per row: sbxmbh is the row number 1 to 19, bqyshwlwe is column 1 and
	 * bqysfwe is column 2. Values use two decimals, so 1234.5 becomes "1234.50".
	 */
	private void onClickButtonSubmit() {
		JSONObject json = new JSONObject();
		try {
			json.put("nsrmc", mNsrmc);
			json.put("group_id", mNsrsbh);
			JSONArray jArray = new JSONArray();
			json.put("subList", jArray);
			for (int i = 0; i < 19; ++i) {
				JSONObject jsonT = new JSONObject();
				ViewHolder holder = arrayValue.get(i);
				jsonT.put("bqysfwe", String.format("%.2f", holder.fInput2));
				jsonT.put("bqyshwlwe", String.format("%.2f", holder.fInput1));
				jsonT.put("sbxmbh", String.valueOf(i + 1));
				jArray.put(jsonT);
			}
			// The payload is the JSON text wrapped in single quotes inside brackets, like
			// ['{"nsrmc":...}'], not a JSON array.
			StringBuffer sBuffer = new StringBuffer(5000);
			sBuffer.append("['");
			sBuffer.append(json.toString());
			sBuffer.append("']");
			center.bSaveXgmqysbxx(sBuffer.toString());
			beginWaitting();
		} catch (Exception e) {
			Toast.showToast(this, "申报失败！");
		}
	}

	@Override
	public void getDataFromServerFinished(int iTransCode, int iRetCode, String strRetMsg, Object objRet) {
		super.getDataFromServerFinished(iTransCode, iRetCode, strRetMsg, objRet);
		// Result of the eligibility check sent by beginQuery.
		if (iTransCode == 9985) {
			stopWaitting();
			CheckXgmqysbResObj netRes = (CheckXgmqysbResObj) objRet;
			// Any result other than rescode "0" leads to the refusal dialog, which closes the
			// screen.
			if ((iRetCode == 0) && (netRes != null) && (netRes.rescode.equals("0"))) {
				double fBqyshwlwe = Double.parseDouble(netRes.bqyshwlwe);
				double fBqysfwe = Double.parseDouble(netRes.bqysfwe);
				ViewHolder itemT1 = arrayValue.get(0);
				ViewHolder itemT2 = arrayValue.get(1);
				ViewHolder itemT6 = arrayValue.get(5);
				ViewHolder itemT7 = arrayValue.get(6);
				ViewHolder itemT8 = arrayValue.get(7);
				ViewHolder itemT9 = arrayValue.get(8);
				ViewHolder itemT12 = arrayValue.get(11);
				ViewHolder itemT13 = arrayValue.get(12);
				ViewHolder itemT14 = arrayValue.get(13);
				ViewHolder itemT15 = arrayValue.get(14);
				ViewHolder itemT16 = arrayValue.get(15);
				ViewHolder itemT17 = arrayValue.get(16);
				ViewHolder itemT18 = arrayValue.get(17);
				ViewHolder itemT19 = arrayValue.get(18);

				// Row 2 takes both server amounts, and rows 1 and 8 copy row 2.
				itemT2.fInput1 = fBqyshwlwe;
				itemT2.fInput2 = fBqysfwe;
				refreshViewHolder(itemT2);

				itemT1.fInput1 = itemT2.fInput1;
				itemT1.fInput2 = itemT2.fInput2;
				refreshViewHolder(itemT1);

				itemT8.fInput1 = itemT2.fInput1;
				itemT8.fInput2 = itemT2.fInput2;
				refreshViewHolder(itemT8);

				// Each column is handled on its own. Row 7 copies row 2 only when the amount is
				// below 90000, so 85000 gives 85000 and 90000 gives 0.
				if (itemT2.fInput1 < 90000) {
					itemT7.fInput1 = itemT2.fInput1;
				} else {
					itemT7.fInput1 = 0;
				}
				if (itemT2.fInput2 < 90000) {
					itemT7.fInput2 = itemT2.fInput2;
				} else {
					itemT7.fInput2 = 0;
				}
				refreshViewHolder(itemT7);

				// Row 9 is whatever the user has entered so far, which is 0 if the row is
				// untouched.
				itemT6.fInput1 = itemT7.fInput1 + itemT8.fInput1 + itemT9.fInput1;
				itemT6.fInput2 = itemT7.fInput2 + itemT8.fInput2 + itemT9.fInput2;
				refreshViewHolder(itemT6);

				// Row 12 is 3% of row 2, so 85000 gives 2550.
				itemT12.fInput1 = itemT2.fInput1 * 0.03;
				itemT12.fInput2 = itemT2.fInput2 * 0.03;
				refreshViewHolder(itemT12);

				// Rows 15 and 16 are 3% of rows 7 and 8, and row 14 is their sum.
				itemT15.fInput1 = itemT7.fInput1 * 0.03;
				itemT15.fInput2 = itemT7.fInput2 * 0.03;
				refreshViewHolder(itemT15);

				itemT16.fInput1 = itemT8.fInput1 * 0.03;
				itemT16.fInput2 = itemT8.fInput2 * 0.03;
				refreshViewHolder(itemT16);

				itemT14.fInput1 = itemT15.fInput1 + itemT16.fInput1;
				itemT14.fInput2 = itemT15.fInput2 + itemT16.fInput2;
				refreshViewHolder(itemT14);

				// Row 13 keeps its current value, so right after this step row 17 is 2550 + 0 in
				// the example.
				itemT17.fInput1 = itemT12.fInput1 + itemT13.fInput1;
				itemT17.fInput2 = itemT12.fInput2 + itemT13.fInput2;
				refreshViewHolder(itemT17);

				// Row 18 copies row 12, so row 19 here equals row 13 until the user edits row 13.
				itemT18.fInput1 = itemT12.fInput1;
				itemT18.fInput2 = itemT12.fInput2;
				refreshViewHolder(itemT18);

				itemT19.fInput1 = itemT17.fInput1 - itemT18.fInput1;
				itemT19.fInput2 = itemT17.fInput2 - itemT18.fInput2;
				refreshViewHolder(itemT19);
			} else {
				showDialog("小规模纳税人增值税申报", "您不能办理增值税纳税申报业务，请到办税服务厅咨询。", new Runnable() {
					public void run() {
						finish();
					}
				});
			}
		} else if (iTransCode == 9986) {
			stopWaitting();
			SaveXgmqysbxxResObj netRes = (SaveXgmqysbxxResObj) objRet;
			if ((iRetCode == 0) && (netRes != null) && (netRes.rescode.equals("0"))) {
				showDialog("小规模纳税人增值税申报", "申报成功！", new Runnable() {
					public void run() {
						finish();
					}
				});
			} else {
				String strMM = "申报失败！";
				if ((netRes != null) && (netRes.resmess != null) && (netRes.resmess.length() > 0)) {
					strMM += ("(" + netRes.resmess + ")");
				}
				showDialog("小规模纳税人增值税申报", strMM, null);
			}
		}
	}

	/**
	 * Row labels in order, row 1 at index 0 up to row 19 at index 18.
	 */
	private String[] arrayDes = { "(一)应征增值税不含税销售额", "税务机关代开的增值税专用发票不含税销售额", "税控器具开具的普通发票不含税销售额", "（二）销售使用过的应税固定资产不含税销售额", "其中：税控器具开具的普通发票不含税销售额", "(三)免税销售额", "其中：小微企业免税销售额",
			"未达起征点销售额", "其他免税销售额 ", "(四)出口免税销售额", "其中：税控器具开具的普通发票销售额", "其中：本期应纳税额", "其中：本期应纳税额减征额", "本期免税额", "其中：小微企业免税额", "其中：未达起征点免税额",
			"应纳税额合计", "本期预缴税额", "本期应补（退）税额" };

	/**
	 * One per row: fInput1/etInput1 is column 1 and fInput2/etInput2 is column 2. The doubles hold
	 * the values, and the fields only display them.
	 */
	public class ViewHolder {
		double fInput1 = 0;
		double fInput2 = 0;
		EditText etInput1 = null;
		EditText etInput2 = null;
	}

	/**
	 * Index is row number minus 1; filled once by initListView with exactly 19 holders.
	 */
	private ArrayList<ViewHolder> arrayValue = new ArrayList<ViewHolder>();

	private void refreshViewHolder(ViewHolder holder) {
		refreshEditView(holder.etInput1, holder.fInput1);
		refreshEditView(holder.etInput2, holder.fInput2);
	}

	private void refreshEditView(EditText et, double fValue) {
		// Whole values show with no decimals and others with two, so 2550.0 shows "2550" and
		// 2550.5 shows "2550.50".
		if (fValue == (int) fValue) {
			et.setText(String.format("%d", (int) fValue));
		} else {
			et.setText(String.format("%.2f", fValue));
		}
	}
}
