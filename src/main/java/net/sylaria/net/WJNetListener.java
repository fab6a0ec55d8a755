/*
 * Callbacks for request results: either the response data or an error text, each with the
 * request's transaction code and parameters.
 */
package net.sylaria.net;

import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;

public interface WJNetListener {
	 public abstract void  onGetResponseFromServer(int iTransCode,Object objRes,LinkedList<BasicNameValuePair> params); 
	 public abstract void  onNetError(int iTransCode,String strError,LinkedList<BasicNameValuePair> params); 
}
