/*
 * Computes personal income tax on one screen: the user enters salary, the insurance and
 * housing-fund amount and an optional threshold, and picks an income type from the personaltax
 * string array. The calculate button checks the fields in order and sets a blank threshold to
 * 3500. It then passes the three whole-number amounts to getPersionTax and shows the result,
 * rounded half-up to two decimals, in a dialog.
 */
package net.sylaria.nxtax.tools;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.math.BigDecimal;

import net.sylaria.nxtax.BaseActivity;
import net.sylaria.nxtax.R;
import net.sylaria.utility.NumEditText;

public class PersonalTaxActivity extends BaseActivity {
	private TextView type_value;

	private NumEditText salary_value;
	private NumEditText startmoney_value;
	private NumEditText insurance_value;
	private Button persiontax_count;// 计算纳税总额

	private String type;// 收入类型
	private String salary;// 工资
	private String startmoney;

	private String insurance;// 五险一金
	private String[] taxTypes;

	/**
	 * Position of the chosen type, kept so the picker reopens with it checked; it starts at the
	 * array's first entry.
	 */
	private int index = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tool_personaltax);
		showTitle("个人所得税计算");
		type_value = (TextView) findViewById(R.id.type_value);
		insurance_value = (NumEditText) findViewById(R.id.insurance_value);
		startmoney_value = (NumEditText) findViewById(R.id.startmoney_value);
		salary_value = (NumEditText) findViewById(R.id.salary_value);
		persiontax_count = (Button) findViewById(R.id.persiontax_count);
		showBackButton(new View.OnClickListener() {

			public void onClick(View arg0) {
				finish();
			}
		});

		salary_value.setNumKeyboard(salary_value);
		startmoney_value.setNumKeyboard(startmoney_value);
		insurance_value.setNumKeyboard(insurance_value);

		// The array must be non-empty, since entry 0 is shown at once.
		taxTypes = getResources().getStringArray(R.array.personaltax);
		type_value.setText(taxTypes[index]);

		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// Hides any soft keyboard when the screen opens.
		imm.hideSoftInputFromWindow(type_value.getWindowToken(), 0);

		type_value.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						PersonalTaxActivity.this);
				builder.setTitle("请选择收入类型");
				builder.setSingleChoiceItems(taxTypes, index,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogInterface,
									int i) {
								// Picking a row updates the label at once; the OK button has no
								// listener and only closes the dialog.
								index = i;
								type = taxTypes[i];
								type_value.setText(type);
							}
						});
				builder.setPositiveButton("确定", null);
				AlertDialog dialog = builder.create();
				dialog.show();
			}
		});

		persiontax_count.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startmoney = startmoney_value.getText().toString().trim();
				insurance = insurance_value.getText().toString().trim();
				salary = salary_value.getText().toString().trim();
				// Checks run in this order and stop at the first failure: salary, insurance, then
				// insurance not above salary; the threshold is optional.
				if (salary == null || "".equals(salary)) {
					Toast.makeText(PersonalTaxActivity.this, "请填写工资",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (insurance == null || "".equals(insurance)) {
					Toast.makeText(PersonalTaxActivity.this, "请填写五险一金",
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Long.parseLong needs whole-number text, so every amount must be an integer.
				if (Long.parseLong(salary) < Long.parseLong(insurance)) {
					Toast.makeText(PersonalTaxActivity.this, "保险金额不能大于工资",
							Toast.LENGTH_SHORT).show();
					return;
				}
				if ((startmoney == null) || ("".equals(startmoney))) {
					startmoney = "3500";
				}
				// Rounding happens here, not in getPersionTax, which returns the raw double as
				// text.
				String result = getPersionTax(Long.parseLong(salary), Long
						.parseLong(startmoney), Long.parseLong(insurance));

				BigDecimal bd = new BigDecimal(result).setScale(2,
						BigDecimal.ROUND_HALF_UP);
				AlertDialog.Builder b = new AlertDialog.Builder(
						PersonalTaxActivity.this);
				b.setTitle(" 您应缴纳的税款").setMessage(String.valueOf(bd) + "元")
						.setPositiveButton("确定", null);
				b.show();
			}
		});
	}

	/**
	 * Applies progressive brackets with quick deductions to taxable = salary - threshold -
	 * insurance. For example, 10000, 3500 and 1000 give 5500, which falls in the 20% bracket: 5500
	 * * 0.2 - 555 = 545.
	 */
	private String getPersionTax(long salary, long startTax, long insurance) {
		String tax;
		long value = salary - startTax - insurance;
		// A negative taxable amount gives zero; exactly zero falls into the 3% bracket and also
		// gives 0.
		if (value < 0) {
			tax = "0";
			return tax;
		}
		if (value <= 1500) {
			tax = String.valueOf(value * 0.03);
			return tax;
		}

		if (value <= 4500) {
			tax = String.valueOf(value * 0.1 - 105);
			return tax;
		}

		if (value <= 9000) {
			tax = String.valueOf(value * 0.2 - 555);
			return tax;
		}
		if (value <= 35000) {
			tax = String.valueOf(value * 0.25 - 1005);
			return tax;
		}
		if (value <= 55000) {
			tax = String.valueOf(value * 0.3-2755);
			return tax;
		}
		if (value <= 80000) {
			tax = String.valueOf(value * 0.35-5505);
			return tax;
		}
		// Above 80000 the 45% rate applies with a 13505 deduction.
		tax = String.valueOf(value * 0.45-13505);
		return tax;
	}
}
