/*
 * Holds one timed batch of scan pairs tagged with a device type; the list is stored as given, so
 * size and clear act on the caller's list.
 */
package com.autonavi.indoor.entity;

import java.util.List;

public class ScanData {
	public static final byte DEVICE_WIFI = 0;
	public static final byte DEVICE_BEACON = 1;

	public int type_; //< WIFI or BEACON.
	public long time_;
	public List<ScanPair> scans_;

	public ScanData(long time, int type, List<ScanPair> scans) {
		this.type_ = type;
		this.scans_ = scans;
		this.time_ = time;
	}

	public int size() {
		return scans_.size();
	}

	public void clear() {
		scans_.clear();
	}
}
