/*
 * Cached read-only label-value response plus an in-progress flag that starts false; lastReqKey is
 * static and shared by all instances.
 */
package net.sylaria.nxtax.business;

import net.sylaria.center.struct.GetReadonlyLabelValueResObj;

public class CacheReadonlyLabelValue {
	public static String lastReqKey = null;
	public boolean isInprogress = false;
	public GetReadonlyLabelValueResObj resObj = null;
}
