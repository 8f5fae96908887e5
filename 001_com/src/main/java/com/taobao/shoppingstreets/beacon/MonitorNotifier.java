/*
 * Region enter, exit and state callbacks; interface fields are implicitly final, so INSIDE and
 * OUTSIDE are constants.
 */
package com.taobao.shoppingstreets.beacon;

public interface MonitorNotifier {
	public static int INSIDE = 1;
	public static int OUTSIDE = 0;

	public void didEnterRegion(Region region);
	public void didExitRegion(Region region);
	public void didDetermineStateForRegion(int state, Region region);
}
