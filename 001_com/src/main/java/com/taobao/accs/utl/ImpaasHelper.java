package com.taobao.accs.utl;

/**
 * Switches of the "accs-impaas" service. There is no remote config here, so the switch answers
 * its default: callbacks go to the main thread.
 */
public class ImpaasHelper {

    public static boolean isAsyncCallbackEnabled() {
        return false;
    }
}
