/* Stand-in for the IM SDK (com.alibaba.mobileim.*): no server; login succeeds locally, messages sent are kept. See README. */
package com.alibaba.mobileim.login;

/** The login state as the open UI API reports it, with the values of {@link YWLoginState}. */
public enum WMLoginState {
    idle(0), logining(1), success(2), fail(3), disconnect(4);

    private final int value;

    WMLoginState(int value) {
        this.value = value;
    }

    /** The state with this value; an unknown value is {@link #idle}. */
    public static WMLoginState valueOf(int value) {
        for (WMLoginState s : values()) {
            if (s.value == value) {
                return s;
            }
        }
        return idle;
    }
}
