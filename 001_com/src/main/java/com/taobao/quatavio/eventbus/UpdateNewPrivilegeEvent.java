/*
 * Carries no data, and its explicit empty constructor matches the default one.
 */
package com.taobao.quatavio.eventbus;

public class UpdateNewPrivilegeEvent {

    public UpdateNewPrivilegeEvent() {

    }

}
