package com.autonavi.indoor.locating.data;

/**
 * Fingerprint data of one level (or one scanned id) as the fingerprint service sends it: the id
 * and the unzipped data bytes.
 */
public class FingerprintData {
    public String mID;
    public byte[] mData;

    public FingerprintData(String id, byte[] data) {
        mID = id == null ? "" : id;
        mData = data == null ? new byte[0] : data;
    }
}
