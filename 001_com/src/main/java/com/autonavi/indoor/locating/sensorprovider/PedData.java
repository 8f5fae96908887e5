/*
 * Holds a step count and a heading angle and passes them through an Android Parcel, writing the
 * int before the float and reading them back in that same order.
 */
package com.autonavi.indoor.locating.sensorprovider;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 传感器数据载体
 */
public class PedData implements Parcelable

{
	public float angle_;
	public int step_num_;

	public PedData(int step_num, float angle)
	{
		step_num_ = step_num;
		angle_ = angle;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them, so changing either order corrupts
	 * both values.
	 */
	PedData(Parcel source)
	{
		step_num_ = source.readInt();
		angle_ = source.readFloat();
	}

	public int describeContents()
	{
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags)
	{
		dest.writeInt(step_num_);
		dest.writeFloat(angle_);
	}

	public static final Parcelable.Creator<PedData> CREATOR = new Parcelable.Creator<PedData>()

	{
		public PedData createFromParcel(Parcel source)
		{
			return new PedData(source);
		}

		public PedData[] newArray(int size)
		{
			return new PedData[size];
		}
	};
}
