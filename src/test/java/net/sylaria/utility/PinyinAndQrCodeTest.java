/*
 * Robolectric tests of two helpers: CharacterParser turns Chinese characters into lower-case
 * pinyin with no separators and passes other characters through, and CodeTransformer.decode turns
 * the Base64 part of an invoice QR string back into its eight |-separated fields.
 */
package net.sylaria.utility;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import net.sylaria.nxtax.report.CodeTransformer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Runs with a plain Application instead of the app's own application class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PinyinAndQrCodeTest {

	@Test
	public void pinyinGivesLowerCaseReadingAndKeepsOtherCharacters() {
		CharacterParser parser = CharacterParser.getInstance();
		assertEquals("zhangsan", parser.getSelling("张三"));
		assertEquals("lv", parser.getSelling("吕"));
		assertEquals("1a", parser.getSelling("1a"));
	}

	@Test
	public void invoiceQrPayloadDecodesToEightFields() throws Exception {
		String fields = "044001|12345678|100.00|91A|付款公司|91B|收款公司|20260101";
		// NO_WRAP keeps the Base64 text on one line.
		String qr = "fp@" + Base64.encodeToString(fields.getBytes("UTF-8"), Base64.NO_WRAP);
		// The part after @ is decoded; | is escaped because split takes a regex.
		String[] parts = CodeTransformer.decode(qr.split("@")[1]).split("\\|");
		assertEquals(8, parts.length);
		assertEquals("付款公司", parts[4]);
	}
}
