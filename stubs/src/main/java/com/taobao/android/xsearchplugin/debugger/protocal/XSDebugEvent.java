/* Stand-in for the search debugger plugin (com.taobao.android.xsearchplugin.debugger): called members only. See README. */
package com.taobao.android.xsearchplugin.debugger.protocal;

/** Posted when a debug session picks a widget; while interceptWidgetTouch is set, touches pick widgets. */
public class XSDebugEvent {

    /** Whether the next touch on a list cell picks it for the debugger (off unless a debugger turns it on). */
    public static boolean interceptWidgetTouch = false;

    public final Object widget;

    public XSDebugEvent(Object widget) {
        this.widget = widget;
    }
}
