/* Stand-in for the live push SDK (com.alivc.live.*): a pusher with no camera frames and no network; push reports not connected. See README. */
package com.alivc.live.pusher;

public class AlivcLivePushError {
    private final int code;
    private final String msg;

    public AlivcLivePushError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getMsg() {
        return msg;
    }
}
