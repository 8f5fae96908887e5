/*
 * Turns a render result object and a string into a string.
 */
package com.taobao.pha.core.nsr;

public interface INSRResultHandler {
    String onResult(Object a0, String a1);
}
