/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.media.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/** Copies the player's current text (set with {@link #setText}, e.g. its debug info) to the clipboard. */
public class ClipboardHelper {
    private static volatile String sText;

    public static void setText(String text) {
        sText = text;
    }

    /** Copies the current text; nothing without one. */
    public static void copy(Context context) {
        String text = sText;
        if (context == null || text == null) {
            return;
        }
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            cm.setPrimaryClip(ClipData.newPlainText("media", text));
        }
    }
}
