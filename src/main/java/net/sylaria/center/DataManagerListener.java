/*
 * Callback for finished server requests, reporting transaction code, result code, message and
 * payload.
 */
package net.sylaria.center;

public interface DataManagerListener {
	
	public void getDataFromServerFinished(int nTransCode
			,int nResultCode,String strResultMsg,Object objValue);
}
