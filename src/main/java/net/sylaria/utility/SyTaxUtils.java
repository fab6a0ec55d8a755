/*
 * Text helpers: reading a trimmed EditText value, cutting a date string to its first ten
 * characters, and shortening text to a display width in which CJK characters count double.
 */
package net.sylaria.utility;

import android.widget.EditText;

public class SyTaxUtils {

	private static final String FUN_TOURIST = "去看看";
	private static final String FUN_DO_LOGIN = "进行身份验证";

	private static String[] funcationList;
	private static int index = 0;
	private static int selectedIndex = 0;

	/**
	 * 检测输入框内容
	 * 
	 * @param editText
	 *            检测对象
	 * @return 检测到空或者null的情况，返回null，其余返回意义字符串
	 */
	public static String checkEditText(EditText editText) {
		// Whitespace-only input is trimmed to empty and then reported as null, so callers only
		// need to test for null.
		String string = editText.getText().toString().trim();
		if (string == null || "".equals(string)) {
			string = null;
		}
		return string;
	}
	
	/**
	 * 格式化2014-03-13 格式符
	 * @param date
	 * @return
	 */

	public static String formatDate(String date) {
		if (date != null) {
			// Keeps the first ten characters, the yyyy-mm-dd part; a non-null string shorter than
			// ten characters throws StringIndexOutOfBoundsException.
			return date.substring(0, 10);
		}
		return null;

	}
	/**
	 * 根据标准字符个数截取并标准话指定string
	 * 
	 * @param beforeFormateText 待格式化string
	 * @param standard 指定标准
	 * @return 格式化后的string
	 */
	public static String standardizationString(String beforeFormateText, int standard) {
		if(beforeFormateText==null||"".equals(beforeFormateText))
		{
			return "";
		}
		StringBuffer afterFormateText = new StringBuffer();
		int count = 0;
		int len = beforeFormateText.length();
		int lengthCount = 0;
		for (int i = 0; i < len; i++) {
			// The width budget is standard * 2, and the check comes before the add, so a two-wide
			// character can go one past it. With standard 3, "abcdefgh" keeps six letters and
			// becomes "abcdef...".
			if (standard * 2 > count) {
                if (isChinese(beforeFormateText.charAt(i))){
                    count = count + 2;
                } else {
                    count = count + 1;
                }
                afterFormateText.append(beforeFormateText.charAt(i));
                lengthCount++;
            } else {
            	// Both branches add "..." only when characters were cut, whatever the last kept
            	// character is.
            	char c = afterFormateText.charAt(afterFormateText.length() -1);
                if (isChinese(c)) {
                	if (len > lengthCount) {
                		afterFormateText.append("...");
                	}
                } else {
                	if (len > lengthCount) {
                		afterFormateText.append("...");
                	}
                }
               
				break;
			}
		}
		return afterFormateText.toString();
	}
	
	public  static boolean isChinese(char c) 
	{ 
		// Counts CJK ideographs, CJK punctuation, full- and half-width forms and general
		// punctuation as two-wide.
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);  
		return  ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS  
		|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS  
		|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A  
		|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B  
		|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION  
		|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS  
		|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION; 
	}
}
