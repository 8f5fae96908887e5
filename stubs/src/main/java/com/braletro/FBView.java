/* Stand-in for the birdnest template engine's view bridge (com.braletro.FBView): no native engine. See README. */
package com.braletro;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Callbacks that plugins send to their template node; kept, as no template engine runs. */
public class FBView {

    private static final List<String> CALLBACKS = Collections.synchronizedList(new ArrayList<String>());

    public static void nativePlatformInvokeCallback(long node, String name, String data) {
        CALLBACKS.add(node + "|" + name + "|" + data);
    }

    /** The callbacks sent so far, as "node|name|data". */
    public static List<String> sentCallbacks() {
        synchronized (CALLBACKS) {
            return new ArrayList<>(CALLBACKS);
        }
    }
}
