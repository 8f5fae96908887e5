package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

/**
 * Where a sync stream stands: the last sync id received.
 */
public class SyncTypeIDInfo implements Serializable {

    public long syncId;

    public SyncTypeIDInfo() {
    }

    public SyncTypeIDInfo(long syncId) {
        this.syncId = syncId;
    }
}
