/*
 * Holds one signal reading (device type, ID, RSSI and the time the object was made) and can be
 * sent through a Parcel.
 */
package com.autonavi.indoor.locating.data;

import android.net.wifi.ScanResult;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * 指纹类
 */
public class ScanData implements Parcelable {

	public static final byte DEVICE_WIFI = 0; // wifi热点
	public static final byte DEVICE_BEACON = 1; // ble iBeacon
	public int mRSSI; // signal strength
	public byte mDeviceType = 0;
	public String mID = "";

	long mTimestamp; // time now

	public ScanData(byte deviceType, String bleID, int rssi) {
		this.mDeviceType = deviceType;
		this.mID = bleID;
		this.mRSSI = rssi;
		this.mTimestamp = System.currentTimeMillis();
	}

	public ScanData(ScanResult sr) {
		this.mDeviceType = 0;
		this.mID = sr.BSSID;
		// BSSIDs are normalized, so "aa:bb" becomes "AA_BB".
		this.mID = this.mID.replace(':', '_');
		this.mID = this.mID.toUpperCase();
		this.mRSSI = sr.level;
		this.mTimestamp = System.currentTimeMillis();
	}

	/**
	 * Reads fields in the same order writeToParcel writes them; both must change together.
	 */
	ScanData(Parcel in) {
		mDeviceType = in.readByte();
		mID = in.readString();
		mRSSI = in.readInt();
		mTimestamp = in.readLong();
	}

	/**
	 * Copies every field, keeping the source's timestamp rather than taking a new one.
	 */
	ScanData(ScanData data) {
		this.mDeviceType = data.mDeviceType;
		this.mID = data.mID;
		this.mRSSI = data.mRSSI;
		this.mTimestamp = data.mTimestamp;
	}

	/**
	 * Overloads rather than overrides Object.equals, so collections calling equals(Object) never
	 * reach it; the timestamp is not compared.
	 */
	boolean equals(ScanData obj) {
		return obj != null && (mID == null ? obj.mID == null : mID.equals(obj.mID)) && obj.mRSSI == mRSSI
				&& obj.mDeviceType == mDeviceType;
	}

	@Override
	public String toString() {
		return "(\"" + mID + "\", " + mRSSI + ")";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeByte(mDeviceType);
		dest.writeString(mID);
		dest.writeInt(mRSSI);
		dest.writeLong(mTimestamp);
	}

	public static final Parcelable.Creator<ScanData> CREATOR = new Parcelable.Creator<ScanData>() {
		@Override
		public ScanData createFromParcel(Parcel in) {
			return new ScanData(in);
		}

		@Override
		public ScanData[] newArray(int size) {
			return new ScanData[size];
		}
	};
}
