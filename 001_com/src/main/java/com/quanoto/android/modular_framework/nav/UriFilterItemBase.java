package com.quanoto.android.modular_framework.nav;

import android.net.Uri;

/**
 * One scheme/host/path rule of a {@link NavProcessorNode}. A URI matches when all three filters
 * accept its parts; a part the URI lacks is passed as "". Each filter accepts everything unless a
 * subclass overrides it.
 */
public abstract class UriFilterItemBase {

    public boolean schemeFilter(String scheme) {
        return true;
    }

    public boolean hostFilter(String host) {
        return true;
    }

    public boolean pathFilter(String path) {
        return true;
    }

    /** True when the URI passes all three filters. */
    public boolean filter(Uri uri) {
        if (uri == null) {
            return false;
        }
        return schemeFilter(orEmpty(uri.getScheme()))
                && hostFilter(orEmpty(uri.getHost()))
                && pathFilter(orEmpty(uri.getPath()));
    }

    private static String orEmpty(String s) {
        return s == null ? "" : s;
    }
}
