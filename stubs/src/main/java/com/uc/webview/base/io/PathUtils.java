/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.base.io;

import android.content.Context;

import java.io.File;

/** The SDK's folders, in the app's private storage (null without a context). */
public class PathUtils {
    /** Where the engine's components are kept. */
    public static File getDirComponents(Context context) {
        return context == null ? null : new File(context.getFilesDir(), "ucwv/components");
    }

    /** Where downloaded updates are kept until they are installed. */
    public static File getDirCacheUpdate(Context context) {
        return context == null ? null : new File(context.getCacheDir(), "ucwv/update");
    }
}
