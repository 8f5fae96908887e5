/*
 * Holds one received beacon. Scanning code fills it through Builder, and it travels between
 * components as a Parcelable whose read order in the Parcel constructor mirrors writeToParcel
 * field for field. Identity, for equals and hashCode, rests on the identifier list alone, so two
 * sightings of one beacon with different signal readings compare equal. Distance is worked out
 * lazily from the transmit power and signal strength and then kept.
 */
package com.taobao.shoppingstreets.beacon;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * A beacon seen by a scan: its identifiers (UUID, major, minor), its Bluetooth address, the
 * signal strength it was received with, the power it sends at and its extra data fields.
 */
public class Beacon implements Parcelable {

    /**
     * Position 0 is id1, 1 is id2 and 2 is id3; a slot may hold null when a later id was set first
     * through the Builder.
     */
    protected List<Identifier> mIdentifiers = new ArrayList<Identifier>();
    protected List<Long> mDataFields = new ArrayList<Long>();
    /**
     * Null until getDistance first computes it or a parcel carries one; once set it is not
     * recomputed, even if the signal fields change.
     */
    protected Double mDistance;
    protected int mRssi;
    protected int mTxPower;
    protected String mBluetoothAddress;
    protected int mBeaconTypeCode;

    protected Beacon() {
    }

    protected Beacon(Parcel in) {
        // Each identifier travels as its normalised text, which Identifier.parse reads back to an
        // equal value; a null slot travels as a null string.
        int count = in.readInt();
        for (int i = 0; i < count; i++) {
            String id = in.readString();
            mIdentifiers.add(id == null ? null : Identifier.parse(id));
        }
        // writeToParcel always writes a flag and then a double, so both are read even when the
        // flag says there was no distance.
        boolean hasDistance = in.readInt() == 1;
        double distance = in.readDouble();
        mDistance = hasDistance ? distance : null;
        mRssi = in.readInt();
        mTxPower = in.readInt();
        mBluetoothAddress = in.readString();
        mBeaconTypeCode = in.readInt();
        int fields = in.readInt();
        for (int i = 0; i < fields; i++) {
            mDataFields.add(in.readLong());
        }
    }

    private Identifier identifier(int i) {
        // Returns null instead of throwing when the list is shorter, so a beacon with fewer than
        // three ids still answers getId3.
        return mIdentifiers.size() > i ? mIdentifiers.get(i) : null;
    }

    public Identifier getId1() {
        return identifier(0);
    }

    public Identifier getId2() {
        return identifier(1);
    }

    public Identifier getId3() {
        return identifier(2);
    }

    public List<Identifier> getIdentifiers() {
        return mIdentifiers;
    }

    public List<Long> getDataFields() {
        return mDataFields;
    }

    public int getRssi() {
        return mRssi;
    }

    public int getTxPower() {
        return mTxPower;
    }

    public String getBluetoothAddress() {
        return mBluetoothAddress;
    }

    public int getBeaconTypeCode() {
        return mBeaconTypeCode;
    }

    /**
     * The distance in metres estimated from the signal: the power the beacon sends at (measured at
     * 1 m) against the strength received. -1 when either is unknown.
     */
    public double getDistance() {
        if (mDistance == null) {
            // Worked example: txPower -59 and rssi -69 give 10^((-59 + 69) / 20) = 10^0.5, about
            // 3.16 m, and equal values give 1 m; the result, -1 included, is cached in mDistance.
            mDistance = (mRssi == 0 || mTxPower == 0) ? -1.0 : Math.pow(10, (mTxPower - mRssi) / 20.0);
        }
        return mDistance;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Beacon)) {
            return false;
        }
        Beacon other = (Beacon) o;
        return mIdentifiers.equals(other.mIdentifiers);
    }

    @Override
    public int hashCode() {
        return mIdentifiers.hashCode();
    }

    @Override
    public String toString() {
        return "id1: " + getId1() + " id2: " + getId2() + " id3: " + getId3() + " rssi: " + mRssi;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The field order here must match the Parcel constructor exactly, or every later field is
        // read from the wrong place.
        out.writeInt(mIdentifiers.size());
        for (Identifier id : mIdentifiers) {
            out.writeString(id == null ? null : id.toString());
        }
        out.writeInt(mDistance == null ? 0 : 1);
        out.writeDouble(mDistance == null ? 0 : mDistance);
        out.writeInt(mRssi);
        out.writeInt(mTxPower);
        out.writeString(mBluetoothAddress);
        out.writeInt(mBeaconTypeCode);
        out.writeInt(mDataFields.size());
        for (Long field : mDataFields) {
            out.writeLong(field);
        }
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

    /** Builds a beacon field by field. */
    public static class Builder {
        protected Beacon mBeacon = new Beacon();

        public Beacon build() {
            // Hands out the beacon and starts a fresh one, so further setter calls on this builder
            // do not change a beacon already built.
            Beacon built = mBeacon;
            mBeacon = new Beacon();
            return built;
        }

        public Builder setId1(String id1) {
            setIdentifier(0, Identifier.parse(id1));
            return this;
        }

        public Builder setId2(String id2) {
            setIdentifier(1, Identifier.parse(id2));
            return this;
        }

        public Builder setId3(String id3) {
            setIdentifier(2, Identifier.parse(id3));
            return this;
        }

        private void setIdentifier(int i, Identifier id) {
            // Pads with null up to index i, so setId3 on an empty beacon gives [null, null, id3].
            while (mBeacon.mIdentifiers.size() <= i) {
                mBeacon.mIdentifiers.add(null);
            }
            mBeacon.mIdentifiers.set(i, id);
        }

        public Builder setIdentifiers(List<Identifier> identifiers) {
            // Copies the list so later changes to the caller's list do not reach the beacon.
            mBeacon.mIdentifiers = new ArrayList<Identifier>(identifiers);
            return this;
        }

        public Builder setRssi(int rssi) {
            mBeacon.mRssi = rssi;
            return this;
        }

        public Builder setTxPower(int txPower) {
            mBeacon.mTxPower = txPower;
            return this;
        }

        public Builder setBluetoothAddress(String address) {
            mBeacon.mBluetoothAddress = address;
            return this;
        }

        public Builder setBeaconTypeCode(int code) {
            mBeacon.mBeaconTypeCode = code;
            return this;
        }

        public Builder setDataFields(List<Long> dataFields) {
            mBeacon.mDataFields = new ArrayList<Long>(dataFields);
            return this;
        }
    }
}
