/* Stand-in for the mtop web-bridge registration (com.taobao.mtop.*): the bridge has no plugin to add. */
package com.taobao.mtop;

/** Registers the mtop bridge of web pages; the stand-in only notes that it was asked. */
public final class MtopWVPluginRegister {

    private static volatile boolean registered;

    public static void register() {
        registered = true;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
