/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.gingko.model.tribe;

/** A group chat (tribe). */
public class YWTribe {
    private final long tribeId;
    private final String tribeName;

    public YWTribe(long tribeId, String tribeName) {
        this.tribeId = tribeId;
        this.tribeName = tribeName;
    }

    public String getTribeName() {
        return tribeName;
    }
}
