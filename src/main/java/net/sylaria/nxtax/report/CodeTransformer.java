package net.sylaria.nxtax.report;

import android.util.Base64;

import java.io.UnsupportedEncodingException;

/** The payload after "@" in an invoice QR code is Base64 of the UTF-8 text. */
public class CodeTransformer {
	public static String decode(String strCode) throws UnsupportedEncodingException {
		return new String(Base64.decode(strCode, Base64.DEFAULT), "UTF-8");
	}
}
