/*
 * Event object holding one boolean flag, set through its constructor.
 */
package com.taobao.quatavio.event;

public class UGCSlideGuiderEvent {
    public boolean closed = false;
    public UGCSlideGuiderEvent(boolean closed){
        this.closed = closed;
    }
}
