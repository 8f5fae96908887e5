package com.taobao.messagesdkwrapper.syncsdk.model;

import java.io.Serializable;

/**
 * One message of a sync stream: its sync id and its data.
 */
public class SyncMessage implements Serializable {

    public long syncId;

    public byte[] data;

    public SyncMessage() {
    }

    public SyncMessage(long syncId, byte[] data) {
        this.syncId = syncId;
        this.data = data;
    }
}
