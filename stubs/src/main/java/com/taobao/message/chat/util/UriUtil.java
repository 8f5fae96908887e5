/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.chat.util;

import android.net.Uri;
import android.os.Bundle;

/** Reads a URI's query parameters. */
public final class UriUtil {
    /** The query parameters as strings (an empty Bundle for a null or opaque URI). */
    public static Bundle getQueryParameterFromUri(Uri uri) {
        Bundle b = new Bundle();
        if (uri == null || uri.isOpaque()) {
            return b;
        }
        for (String name : uri.getQueryParameterNames()) {
            b.putString(name, uri.getQueryParameter(name));
        }
        return b;
    }
}
