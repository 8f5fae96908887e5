/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media.util;

import android.content.Context;

/** Copies the player's current text (e.g. its debug info) to the clipboard; no player runs here, so there is none. */
public class ClipboardHelper {

    /** Copies the current text: there is none, so nothing is copied. */
    public static void copy(Context context) {
    }
}
