/*
 * Holds no fields; its empty constructor matches the implicit default.
 */
package com.taobao.quatavio.eventbus;

public class HasNewMsgStatusChangedEvent {

    public HasNewMsgStatusChangedEvent() {
    }
}
