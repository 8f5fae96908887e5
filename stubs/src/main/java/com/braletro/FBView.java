/* Stand-in for the birdnest template engine's view bridge (com.braletro.FBView): no native engine. See README. */
package com.braletro;

/** Callbacks that plugins send to their template node; kept, as no template engine runs. */
public class FBView {

    public static void nativePlatformInvokeCallback(long node, String name, String data) {
    }
}
