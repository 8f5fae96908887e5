/*
 * Event carrying an id, a type and an operation type. Equality and hashing look only at id and
 * rssType, so two events that differ only in rssOprType count as the same key in hash-based
 * collections.
 */
package com.taobao.quatavio.model;

import com.taobao.quatavio.business.datatype.RssOprType;
import com.taobao.quatavio.business.datatype.RssType;

public final class RssStateChangedEvent {

    public long id;
    public RssType rssType;
    public RssOprType rssOprType;

    public RssStateChangedEvent(long id, RssType rssType, RssOprType rssOprType) {
        this.id = id;
        this.rssType = rssType;
        this.rssOprType = rssOprType;
    }

    /**
     * rssOprType is left out on purpose of the match; rssType is compared with ==.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof RssStateChangedEvent) {
            RssStateChangedEvent rssStateChangedEvent = (RssStateChangedEvent) o;
            if (rssStateChangedEvent.id == this.id && rssStateChangedEvent.rssType == this.rssType) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Adds id, 31 and the type's hash, then truncates to int, e.g. id 5 with a type hash of
        // 100 gives 136. A null rssType throws NullPointerException here.
        return (int) (id + 0x1f + rssType.hashCode());
    }
}
