/*
 * ONLY_ACTIVE hides a system window in background; ALL_TIME never hides.
 */
package com.taobao.quatavio.ui.window;

public enum ShowPattern {
    ALL_TIME, ONLY_ACTIVE
}
