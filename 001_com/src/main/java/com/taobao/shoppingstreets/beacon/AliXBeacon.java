/*
 * Beacon variant whose first data field is read as an int; its builder wraps the base builder's
 * result by copying fields, and parcelling goes through the base class.
 */
package com.taobao.shoppingstreets.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class AliXBeacon extends Beacon {
	private static final String TAG = "AliXBeacon";
	
	/**
	 * Shallow copy: the field objects are shared with the source beacon, not duplicated.
	 */
	protected AliXBeacon(Beacon sourceBeacon) {
		mBluetoothAddress = sourceBeacon.mBluetoothAddress;
		mIdentifiers = sourceBeacon.mIdentifiers;
		mBeaconTypeCode = sourceBeacon.mBeaconTypeCode;
		mDataFields = sourceBeacon.mDataFields;
		mDistance = sourceBeacon.mDistance;
		mRssi = sourceBeacon.mRssi;
		mTxPower = sourceBeacon.mTxPower;
	}
	

	
	
	protected AliXBeacon() {
	}

	protected AliXBeacon(Parcel in) {
		super(in);
	}

	public int getMfgReserved() {
		// Fails on an empty field list; a long outside int range is truncated, e.g. 4294967297
		// reads as 1.
		return mDataFields.get(0).intValue();
	}
	
	public static class Builder extends Beacon.Builder {

		@Override
		public Beacon build() {
			return new AliXBeacon(super.build());
		}

		public Builder setMfgReserved(int i) {
			// Replacing a non-empty list keeps the new value as the only element, at index 0, on
			// repeat calls.
			if (mBeacon.mDataFields.size() != 0) mBeacon.mDataFields = new ArrayList<Long>();
			
			mBeacon.mDataFields.add(Long.valueOf(i));
			return this;
		}

	}

	public static final Parcelable.Creator<AliXBeacon> CREATOR = new Creator<AliXBeacon>() {

		@Override
		public AliXBeacon createFromParcel(Parcel source) {
			return new AliXBeacon(source);
		}

		@Override
		public AliXBeacon[] newArray(int size) {
			return new AliXBeacon[size];
		}
		
	};

	@Override
	public void writeToParcel(Parcel out, int flags) {
		super.writeToParcel(out, flags);
	}

	@Override
	public int describeContents() {
		return 0;
	}
	
	
}
