/*
 * Event object holding one long id, set in the constructor and read-only after that.
 */
package com.taobao.quatavio.widget.ugc;

/**
 * 点击下一个的event
 */
public class TapNextUgcEvent {

    private long id = -1;

    public TapNextUgcEvent(long id) {
        this.id = id;
    }

    public long getId() {
        return id;
    }
}
