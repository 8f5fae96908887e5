/*
 * Carries one working-status flag, set by the constructor and read through getStatus.
 */
package com.taobao.quatavio.event;

public class ChangeUserStatusEvent {
    public boolean inWorking;

    public ChangeUserStatusEvent(boolean inWorking) {
        this.inWorking = inWorking;
    }

    public boolean getStatus() {
        return inWorking;
    }
}
