/*
 * Holds no data, so only its type carries meaning.
 */
package com.taobao.quatavio.eventbus;

public class LogoutEvent {
    public LogoutEvent() {
    }
}
