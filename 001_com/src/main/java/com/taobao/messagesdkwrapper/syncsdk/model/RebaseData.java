/*
 * Holds the outcome of a rebase: a map from each sync type to its new idempotent ID info, plus an
 * expiry time in milliseconds. Both can be read and written through the public fields or through
 * the accessors.
 */
package com.taobao.messagesdkwrapper.syncsdk.model;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class RebaseData
{

    /**
     * Only the expiry is set here; the map stays null until setMapRebaseSyncID is called, and
     * toString then prints it as null.
     */
    public RebaseData() {
        expireTimestamp = 0L;
    }





    public long getExpireTimestamp() {
        return expireTimestamp;
    }

    public Map<SyncTypeID, SyncTypeIDInfo> getMapRebaseSyncID() {
        return mapRebaseSyncID;
    }

    public void setExpireTimestamp(long expireTimestamp) {
        this.expireTimestamp = expireTimestamp;
    }

    public void setMapRebaseSyncID(Map<SyncTypeID, SyncTypeIDInfo> mapRebaseSyncID) {
        this.mapRebaseSyncID = mapRebaseSyncID;
    }



    @Override
    public String toString() {
        return "RebaseData{" +
                "mapRebaseSyncID=" + mapRebaseSyncID +
                ", expireTimestamp=" + expireTimestamp +
                '}';
    }



    // 幂等ID.
    public Map<SyncTypeID, SyncTypeIDInfo> mapRebaseSyncID;
    // 幂等过期时间，单位为毫秒.
    public long expireTimestamp;
}
