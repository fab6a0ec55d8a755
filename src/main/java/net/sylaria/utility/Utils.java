/*
 * Keeps the text-size preference in SharedPreferences and builds pinyin strings and index letters
 * for sorting. The preference file is opened through the application object when the class loads,
 * so that object must exist first.
 */
package net.sylaria.utility;

import android.content.SharedPreferences;

import net.sylaria.center.TaxApplication;

public class Utils {
	
	/** 字体大小设置的配置文件 **/
	private static SharedPreferences textSzieSharedPreferences = TaxApplication.getCenter().getSharedPreferences("TextSzieSetting", 0);

	
	/** 字体大小 **/
	public static final String TEXT_SIZE = "TEXT_SIZE";
	/** 小号字体 **/
	public static final int TEXT_SIZE_SMALL = 0;
	/** 中号字体 **/
	public static final int TEXT_SIZE_MEDIUM = 1;
	/** 大号字体 **/
	public static final int TEXT_SIZE_LARGE = 2;
	
	public static final int TEXT_SIZE_HUGE = 3;
	
	
	/**
	 * Leading characters mapped straight to an index letter; getSortIndex checks them before any
	 * pinyin lookup.
	 */
	public static final String[][] LastNameIndex={
		{"\u4f5f","T"},
		{"\u7fdf","Z"},
		{"\u51c3","T"}
	};
	

	public static void setTextSize(int textSize) {
		// commit writes synchronously, so the value is stored when this returns.
		textSzieSharedPreferences.edit().putInt(TEXT_SIZE, textSize).commit();
	}

	public static int getTextSizeSetting() {
		// Falls back to TEXT_SIZE_MEDIUM when nothing has been saved.
		int textSize = textSzieSharedPreferences.getInt(TEXT_SIZE,
				TEXT_SIZE_MEDIUM);
		
		return textSize;
	}

	public static float getDensity() {
		return TaxApplication.getCenter().getResources().getDisplayMetrics().density;
	}
	
	
	public static   String getPinyin(String text) {
		if (text != null && text.length() != 0) {
			CharacterParser characterParser = CharacterParser.getInstance();
			return characterParser.getSelling(text);
		}
		// Null or empty text gives "#".
		return "#";
	}
	
	public static String getPinyin(CharacterParser characterParser, String text) {
		if (text != null && text.length() != 0) {
			return characterParser.getSelling(text);
		}
		return "#";
	}
	
	
	public static String getSortIndex(CharacterParser characterParser, String text) {
		if (text != null && text.length() != 0) {
			for (int i = 0; i < LastNameIndex.length; i++) {
				if (text.startsWith(LastNameIndex[i][0])) {
					return LastNameIndex[i][1];
				}
			}
			String pinyin = characterParser.getSelling(text);
			// The first pinyin letter, upper-cased, is the index; anything outside A-Z, such as a
			// digit, gives "#".
			String sortString = pinyin.substring(0, 1).toUpperCase();
			return sortString.matches("[A-Z]") ? sortString.toUpperCase() : "#";
		}
		return "#";
	}
	
	public static String getSortIndex(String text){
		CharacterParser characterParser = CharacterParser.getInstance();
		return getSortIndex(characterParser, text);
	}
}
