/*
 * Carries a request's transaction code, listener and parameters through the handler message map,
 * so the result reaches the right caller with its original context.
 */
package net.sylaria.net.http;

import java.util.LinkedList;

import net.sylaria.net.WJNetListener;

import org.apache.http.message.BasicNameValuePair;

public class WJHttpNetSession{
	public WJNetListener currentListener = null;
	public int iTransCode = 0;
	public LinkedList<BasicNameValuePair> params = null;
	public WJHttpNetSession(int iCode,WJNetListener lis,LinkedList<BasicNameValuePair> listParams){
		currentListener = lis;
		iTransCode = iCode;
		params = listParams;
	}
}
