/*
 * A Parcelable copy of a location fix (x, y, z, r, a), so the fix can be passed between
 * components. writeToParcel and the Parcel constructor handle the five fields in the same order:
 * double, double, int, float, float. Changing one side without the other misreads every field
 * after the change.
 */
package com.taobao.quatavio.utils.gaode;

import android.os.Parcel;
import android.os.Parcelable;

import com.autonavi.indoor.entity.LocationResult;

public class LocatingResult implements Parcelable {
    public double x;
    public double y;
    public int z;
    public float r;
    public float a;

    public LocatingResult() {

    }

    /**
     * A null source leaves every field at zero, the same as the no-argument constructor.
     */
    public LocatingResult(LocationResult x) {
        if (x != null) {
            this.x = x.x;
            this.y = x.y;
            this.z = x.z;
            this.r = x.r;
            this.a = x.a;
        }
    }

    protected LocatingResult(Parcel in) {
        x = in.readDouble();
        y = in.readDouble();
        z = in.readInt();
        r = in.readFloat();
        a = in.readFloat();
    }

    public static final Creator<LocatingResult> CREATOR = new Creator<LocatingResult>() {
        @Override
        public LocatingResult createFromParcel(Parcel in) {
            return new LocatingResult(in);
        }

        @Override
        public LocatingResult[] newArray(int size) {
            return new LocatingResult[size];
        }
    };



    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(x);
        dest.writeDouble(y);
        dest.writeInt(z);
        dest.writeFloat(r);
        dest.writeFloat(a);
    }
}
