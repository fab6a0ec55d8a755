/*
 * Turns text into toneless lower-case pinyin through one shared instance. Its pinyin4j output
 * format is set once in the private constructor. getSelling looks up each char on its own and
 * appends its first reading, or the char itself when it has none.
 */
package net.sylaria.utility;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * Turns Chinese text into lower-case pinyin without tones (pinyin4j); for a character with
 * several readings the first one is used, and other characters are kept as they are.
 */
public class CharacterParser {
	/**
	 * Created on first use in getInstance, which is synchronized so that concurrent first calls
	 * still get one instance.
	 */
	private static CharacterParser instance = null;
	private HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

	private CharacterParser() {
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		// WITH_V writes ü as v.
		format.setVCharType(HanyuPinyinVCharType.WITH_V);
	}

	public static synchronized CharacterParser getInstance() {
		if (instance == null)
			instance = new CharacterParser();
		return instance;
	}

	/** "张三a" gives "zhangsana". */
	public String getSelling(String text) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			String[] pinyins = null;
			try {
				// Characters that are not Chinese give null here, and an exception from the lookup
				// is treated the same way, so for "a1" both chars are appended unchanged.
				pinyins = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				pinyins = null;
			}
			if (pinyins != null && pinyins.length > 0)
				sb.append(pinyins[0]);
			else
				sb.append(c);
		}
		return sb.toString();
	}
}
