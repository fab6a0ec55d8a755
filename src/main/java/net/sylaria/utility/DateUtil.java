/*
 * Returns the current year or date as text, building a new China-locale SimpleDateFormat on each
 * call so that no formatter is shared between callers.
 */
package net.sylaria.utility;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	/** The current year as "yyyy". */
	public static String getCurYear() {
		return new SimpleDateFormat("yyyy", Locale.CHINA).format(new Date());
	}

	/** Today as "yyyy-MM-dd". */
	public static String getCurDate() {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
	}
}
