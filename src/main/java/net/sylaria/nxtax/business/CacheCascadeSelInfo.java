/*
 * Cached cascade-selection response plus an in-progress flag that starts true; lastReqKey is
 * static and shared by all instances.
 */
package net.sylaria.nxtax.business;

import net.sylaria.center.struct.GetCascadeSelInfoResObj;

public class CacheCascadeSelInfo {
	public static String lastReqKey = null;
	public boolean isInprogress = true;
	public GetCascadeSelInfoResObj resObj = null;
}
