package com.taobao.quatavio.model;

/**
 * Note that the constructor takes id before type.
 */
public final class MallSelectChangedEvent {
    public int type;
    public long id;

    public MallSelectChangedEvent(long id, int type) {
        this.type = type;
        this.id = id;
    }
}
