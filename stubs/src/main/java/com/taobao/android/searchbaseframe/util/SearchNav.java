/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, util part). See README. */
package com.taobao.android.searchbaseframe.util;

import android.content.Context;

/** Opens URLs through the app's navigator set at setup. */
public final class SearchNav {

    /** The app's way to open a URL. */
    public interface NavAdapter {
        void nav(Context context, String url);
    }

    private static NavAdapter sAdapter;

    public static void setNavAdapter(NavAdapter adapter) {
        sAdapter = adapter;
    }
}
