/*
 * Describes a parking coupon that can travel both through Java serialization and through Android
 * Parcels. writeToParcel and the Parcel constructor must handle the fields in exactly the same
 * order, because a Parcel has no field names; CREATOR is how Android rebuilds instances and arrays
 * from a Parcel.
 */
package com.taobao.shoppingstreets.business.datatype;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ParkingCouponInfo implements Serializable, Parcelable {
    /**
     * Android uses CREATOR to unparcel a single coupon through the protected constructor, and to
     * size arrays.
     */
    public static final Creator<ParkingCouponInfo> CREATOR = new Creator<ParkingCouponInfo>() {
        @Override
        public ParkingCouponInfo createFromParcel(Parcel parcel) {
            return new ParkingCouponInfo(parcel);
        }

        @Override
        public ParkingCouponInfo[] newArray(int i) {
            return new ParkingCouponInfo[i];
        }
    };
    public boolean avaliable;
    public boolean checked;
    public long discountValue;
    public String discountValueStr;
    public long instanceID;
    public String logo;
    public long rightsID;
    public String source;
    public long snapshopID;
    public String validDate;

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the Parcel.
        return 0;
    }

    public ParkingCouponInfo() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.logo);
        parcel.writeString(this.validDate);
        parcel.writeString(this.source);
        // Parcel has no boolean writer in this code, so true is written as the byte 1 and false as
        // 0.
        parcel.writeByte(this.avaliable ? (byte) 1 : (byte) 0);
        parcel.writeByte(this.checked ? (byte) 1 : (byte) 0);
        parcel.writeLong(this.discountValue);
        parcel.writeString(this.discountValueStr);
        parcel.writeLong(this.snapshopID);
        parcel.writeLong(this.instanceID);
        parcel.writeLong(this.rightsID);
    }

    /**
     * Reads the fields back in the exact order writeToParcel wrote them; any mismatch shifts every
     * value after it.
     */
    protected ParkingCouponInfo(Parcel parcel) {
        this.logo = parcel.readString();
        this.validDate = parcel.readString();
        this.source = parcel.readString();
        // Any nonzero byte becomes true, which matches the 1 written for true.
        this.avaliable = parcel.readByte() != 0;
        this.checked = parcel.readByte() != 0;
        this.discountValue = parcel.readLong();
        this.discountValueStr = parcel.readString();
        this.snapshopID = parcel.readLong();
        this.instanceID = parcel.readLong();
        this.rightsID = parcel.readLong();
    }
}
