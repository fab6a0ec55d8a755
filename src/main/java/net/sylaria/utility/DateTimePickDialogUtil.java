/*
 * Builds and shows an AlertDialog with a date picker above a 24-hour time picker, seeded from the
 * start text, and writes the picked value into the given TextView. One SimpleDateFormat both
 * parses the start text and formats the result, so text this dialog wrote parses back when it is
 * opened again. The dialog returned is already showing.
 */
package net.sylaria.utility;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date and time picker dialog that writes "yyyy-MM-dd HH:mm" into a text field. It starts from
 * initDateTime, else from the field's text, else from now.
 */
public class DateTimePickDialogUtil {
	private Activity activity;
	private String initDateTime;
	/**
	 * The seconds-free pattern is shared by parse and format; text in any other layout fails to
	 * parse.
	 */
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);

	public interface ISelectSink {
		void onSelected(boolean isSuccess, String newString);
	}

	public DateTimePickDialogUtil(Activity activity, String initDateTime) {
		this.activity = activity;
		this.initDateTime = initDateTime;
	}

	/** sink may be null; on cancel it hears (false, ""). */
	public AlertDialog dateTimePicKDialog(final TextView inputDate, final ISelectSink sink) {
		Calendar cal = Calendar.getInstance();
		// A null or empty initDateTime falls back to whatever the field shows.
		String strInit = (initDateTime != null && initDateTime.length() > 0) ? initDateTime
				: inputDate.getText().toString();
		try {
			// Text that does not parse, such as an empty field, leaves the pickers at the current
			// date and time.
			cal.setTime(format.parse(strInit));
		} catch (Exception e) {
			cal = Calendar.getInstance();
		}
		LinearLayout layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		final DatePicker datePicker = new DatePicker(activity);
		// Calendar and DatePicker both count months from 0, so the month passes straight through.
		// The null listener means the date is read only when the button is pressed.
		datePicker.init(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), null);
		final TimePicker timePicker = new TimePicker(activity);
		timePicker.setIs24HourView(true);
		timePicker.setCurrentHour(cal.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(cal.get(Calendar.MINUTE));
		layout.addView(datePicker);
		layout.addView(timePicker);

		return new AlertDialog.Builder(activity).setTitle("请选择日期时间").setView(layout)
				.setPositiveButton("设置", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Seconds and milliseconds of this Calendar stay at the current time, but
						// the pattern drops them. Hour 9 and minute 5 end the text as "09:05".
						Calendar c = Calendar.getInstance();
						c.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
								timePicker.getCurrentHour(), timePicker.getCurrentMinute());
						String strDateTime = format.format(c.getTime());
						inputDate.setText(strDateTime);
						if (sink != null)
							sink.onSelected(true, strDateTime);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (sink != null)
							sink.onSelected(false, "");
					}
				}).show();
	}
}
