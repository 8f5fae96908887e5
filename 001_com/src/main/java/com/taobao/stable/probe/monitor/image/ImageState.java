/*
 * Holds one image request's outcome as an int state that starts as unknown, plus an error message
 * that toString shows only for the error state.
 */
package com.taobao.stable.probe.monitor.image;

/** How an image request ended: {@link #STATE_FINISHED} or {@link #STATE_ERROR} (with its message). */
public class ImageState {
    public static final int STATE_UNKNOWN = 0;
    public static final int STATE_FINISHED = 1;
    public static final int STATE_ERROR = 2;

    private int state = STATE_UNKNOWN;
    private String errorMsg;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    @Override
    public String toString() {
        // Example: state 1 prints "1"; state 2 with message "timeout" prints "error:timeout", and
        // state 2 with no message prints "error:null".
        return state == STATE_ERROR ? "error:" + errorMsg : String.valueOf(state);
    }
}
