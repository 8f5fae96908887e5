/*
 * Key-value strings plus optional coordinates, a dirty flag and a sync that reports through
 * BeaconDataNotifier.
 */
package com.taobao.shoppingstreets.beacon;

public interface BeaconData {
	
	boolean isDirty();
	
	String get(String key);
	void set(String key, String value);
	
	Double getLatitude();
	void setLatitude(Double latitude);
	
	Double getLongitude();
	void setLongitude(Double longitude);
	
	void sync(BeaconDataNotifier dataNotifier);
}
