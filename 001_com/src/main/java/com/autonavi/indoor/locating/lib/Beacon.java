/*
 * Value object for one scanned iBeacon reading: its identity (UUID, major, minor), device name and
 * MAC, calibrated power, a mutable RSSI and a timestamp. It is Parcelable so it can be passed
 * between Android components. Equality and hashing use only UUID, major and minor, so two readings
 * of the same beacon with different RSSI or time compare equal.
 */
package com.autonavi.indoor.locating.lib;

import android.os.Parcel;
import android.os.Parcelable;

import com.autonavi.indoor.locating.utils.BLEUtils;

/**
 * iBeacon base pojo implementation 
 */
public class Beacon implements Parcelable {

	
	protected Double cachedDistance = null;
	
	private final String UUID;
	private final String Name;
	private final String MacAddress;
	private final int Major;
	private final int Minor;
	private final int MeasuredPower;
	
	private int RSSI;

	private final long Timestamp;
	
	protected Integer Proximity;
	protected Double Distance;
	
	
	/**
	 * Reads fields in exactly the order writeToParcel writes them. The UUID is taken as written,
	 * already normalized by the public constructor. Proximity and Distance are not parceled and
	 * start null.
	 */
	private Beacon(Parcel in) {
		UUID = in.readString();
		Name = in.readString();
		MacAddress = in.readString();
		Major = in.readInt();
		Minor = in.readInt();
		
		MeasuredPower = in.readInt();
		RSSI = in.readInt();
		Timestamp = in.readLong();
	}

	public Beacon(String uuid, String name, String macAddress, int major, int minor,
			int measuredPower, int rssi, long timestamp) {
		// The UUID is normalized here so equals and hashCode compare the normalized form whatever
		// format the caller passed.
		UUID = BLEUtils.normalizeProximityUUID(uuid);
		Name = name;
		MacAddress = macAddress;
		Major = major; 
		Minor = minor;
		MeasuredPower = measuredPower;
		RSSI = rssi;
		Timestamp = timestamp;
	}
	
	
	/**
	 * Two beacons match when major, minor and UUID match. Name, MAC, RSSI and timestamp are
	 * ignored, in line with hashCode.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		
		if (o == null || this.getClass() != o.getClass())
			return false;
		
		Beacon that = (Beacon) o;
		
		if(Major!=that.getMajor())
			return false;
		
		if(Minor!=that.getMinor())
			return false;
		
		return UUID.equals(that.getUUID());
	}

	@Override
	public int hashCode() {
		int result = UUID != null ? UUID.hashCode() : 0;
		result = 31 * result + Major;
		result = 31 * result + Minor;
		return result;
	}

	public String getMacAddress() {
		return MacAddress;
	}

	public int getMajor() {
		return Major;
	}

	public int getMeasuredPower() {
		return MeasuredPower;
	}

	public int getMinor() {
		return Minor;
	}

	public String getName() {
		return Name;
	}

	public String getUUID() {
		return UUID;
	}

	public int getRSSI() {
		return RSSI;
	}
	
	public long getTimestamp() {
		return Timestamp;
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeString(UUID);
		out.writeString(Name);
		out.writeString(MacAddress);
		out.writeInt(Major);
		out.writeInt(Minor);
		out.writeInt(MeasuredPower);
		out.writeInt(RSSI);
		out.writeLong(Timestamp);
	}
	
	/**
	 * Changing RSSI resets Distance to null, so a value stored for the old signal is not kept.
	 */
	public void setRSSI(int rssi) {
		this.RSSI = rssi;
		this.Distance = null;
	}
	
	public static final Parcelable.Creator<Beacon> CREATOR = new Parcelable.Creator<Beacon>() {
		@Override
		public Beacon createFromParcel(Parcel in) {
			return new Beacon(in);
		}

		@Override
		public Beacon[] newArray(int size) {
			return new Beacon[size];
		}
	};
	

}
