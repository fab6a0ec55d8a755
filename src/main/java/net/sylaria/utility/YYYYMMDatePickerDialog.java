/*
 * Date picker dialog that can be narrowed to a year only, or to a year and month. The type string
 * ("yyyy", "yyyy-mm", or anything else for a full date) sets the title format in init. It also
 * decides, in show, which picker fields are hidden, and onDateChanged rewrites the title on each
 * change. The static selectDate helpers read the current text of a TextView as the start date,
 * falling back to today. They write the chosen date back as zero-padded text and can notify an
 * ISelectDate.
 */
package net.sylaria.utility;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.TextView;

import java.util.Calendar;

public class YYYYMMDatePickerDialog extends DatePickerDialog {
	public YYYYMMDatePickerDialog(String type, Context context, int theme,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, theme, callBack, year, monthOfYear, dayOfMonth);
		init(type, year, monthOfYear, dayOfMonth);
	}

	public YYYYMMDatePickerDialog(String type, Context context,
			OnDateSetListener callBack, int year, int monthOfYear,
			int dayOfMonth) {
		super(context, callBack, year, monthOfYear, dayOfMonth);
		init(type, year, monthOfYear, dayOfMonth);
	}

	static public void selectDate(Context context, final TextView tvDate) {
		// parseDate returns a 1-based month while the dialog wants a 0-based one, hence dds[1] - 1
		// here and m + 1 in the callback.
		int[] dds = parseDate(tvDate.getText().toString());
		YYYYMMDatePickerDialog dialog = new YYYYMMDatePickerDialog("yyyy-mm-dd", context,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						tvDate.setText(getString(y, m + 1, d));
					}
				}, dds[0], dds[1] - 1, dds[2]);
		dialog.show();
	}
	
	public static interface ISelectDate {
		void onSelected(boolean isSelected, String dateString);
	}
	
	static public void selectDate(Context context, final TextView tvDate, final ISelectDate sink) {
		int[] dds = parseDate(tvDate.getText().toString());
		YYYYMMDatePickerDialog dialog = new YYYYMMDatePickerDialog("yyyy-mm-dd", context,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						String newDateString = getString(y, m + 1, d);
						tvDate.setText(newDateString);
						if(sink != null)
							sink.onSelected(true, newDateString);
					}
				}, dds[0], dds[1] - 1, dds[2]);
		dialog.show();
	}
	
	static public void selectDate(final String strType, Context context, final TextView tvDate, final ISelectDate sink) {
		int[] dds = parseDate1(tvDate.getText().toString());
		YYYYMMDatePickerDialog dialog = new YYYYMMDatePickerDialog(strType, context,
				new OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int y, int m, int d) {
						// Cuts the full date down to the pattern's length, assuming a four-digit
						// year: "yyyy-mm" keeps the first 7 characters (year and month), and
						// "yyyy" keeps 4.
						String newDateString = getString(y, m + 1, d).substring(0, strType.length());
						tvDate.setText(newDateString);
						if(sink != null)
							sink.onSelected(true, newDateString);
					}
				}, dds[0], dds[1] - 1, dds[2]);
		dialog.show();
	}

	public static int[] parseSystemDate() {
		int[] dds = new int[3];
		Calendar calendar = Calendar.getInstance();
		dds[0] = calendar.get(Calendar.YEAR);
		dds[1] = calendar.get(Calendar.MONTH) + 1;
		dds[2] = calendar.get(Calendar.DAY_OF_MONTH);
		return dds;
	}

	public static int[] parseDate(String dateString) {
		int[] dds = null;
		// Only a 10-character text is split on "-"; other lengths, too few parts or parts that are
		// not numbers all fall back to today's date.
		if (dateString != null && dateString.length() == 10) {
			try {
				String[] strings = dateString.split("-");
				dds = new int[3];
				dds[0] = Integer.parseInt(strings[0]);
				dds[1] = Integer.parseInt(strings[1]);
				dds[2] = Integer.parseInt(strings[2]);
			} catch (Exception e) {
				e.printStackTrace();
				dds = parseSystemDate();
			}
		} else
			dds = parseSystemDate();
		return dds;
	}
	
	public static int[] parseDate1(String dateString) {
		int[] dds = null;
		// Also accepts a year alone or a year and month; a missing month or day becomes 1, so a
		// year-only text opens the dialog at the first month and day of that year.
		if (dateString != null && dateString.length() >= 4) {
			try {
				String[] strings = dateString.split("-");
				dds = new int[3];
				dds[0] = Integer.parseInt(strings[0]);
				if (strings.length > 1) {
					dds[1] = Integer.parseInt(strings[1]);
				} else {
					dds[1] = 1;
				}
				
				if (strings.length > 2) {
					dds[2] = Integer.parseInt(strings[2]);
				} else {
					dds[2] = 1;
				}
			} catch (Exception e) {
				e.printStackTrace();
				dds = parseSystemDate();
			}
		} else
			dds = parseSystemDate();
		return dds;
	}

	public static String getString(int y) {
		return String.format("%d", y);
	}
	 
	public static String getString(int y, int m, int d) {
		// Pads month and day to two digits, so month 3 and day 5 give "-03-05" after the year.
		return String.format("%d-%02d-%02d", y, m, d);
	}
	public static String getString(int y, int m) {
		return String.format("%d-%02d", y, m);
	}

	private void init(String type, int year, int monthOfYear, int dayOfMonth) {
		typeString = type;
		if (typeString.equals("yyyy")) {
			this.setTitle(year + "" + "年");
		} else if (typeString.equals("yyyy-mm")) {
			this.setTitle(year + "年" + (monthOfYear + 1) + "月");
		} else {
			this.setTitle(year + "年" + (monthOfYear + 1) + "月" + dayOfMonth + "日");
		}
	}

	private int mYear;
	private int mMonth;
	private int mDay;

	/**
	 * Set by init from the constructor, then read by show and onDateChanged.
	 */
	private String typeString = "yyyy-mm";

	@SuppressLint("NewApi")
	@Override
	public void show() {
		DatePicker dp = getDatePicker();
		// Hides picker fields by reaching into the DatePicker's child views by index: the third
		// child for "yyyy-mm", and the second and third for "yyyy". This depends on that child
		// layout.
		if (typeString.equals("yyyy")) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(1).setVisibility(View.GONE);
		} else if (typeString.equals("yyyy-mm")) {
			((ViewGroup) ((ViewGroup) dp.getChildAt(0)).getChildAt(0))
					.getChildAt(2).setVisibility(View.GONE);
		}
		super.show();
	}

	@Override
	public void onDateChanged(DatePicker view, int year, int month, int day) {
		super.onDateChanged(view, year, month, day);
		// Keeps the title in step with the picked date, using the format chosen at construction.
		init(typeString, year, month, day);
	}

}
