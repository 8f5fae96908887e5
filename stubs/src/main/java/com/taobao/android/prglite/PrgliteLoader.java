/* Stand-in for the prglite native loader (com.taobao.android.prglite): loads the library it names; throws as the platform does when it is absent. */
package com.taobao.android.prglite;

public class PrgliteLoader {
    public static void init() {
        System.loadLibrary("prglite");
    }
}
