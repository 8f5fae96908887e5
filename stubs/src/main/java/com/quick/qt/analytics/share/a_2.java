/* Stand-in for the QuickTracker SDK (com.quick.qt.* parts not in the tree): keeps its settings and what it is given in memory; it reports nothing. */
package com.quick.qt.analytics.share;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Share tracking: each share is kept in {@link #shares} (its properties plus "name" and "code"). */
public class a_2 {
    public static final List<Map<String, String>> shares = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** Keeps a share. */
    public static void O00000Oo(Context context, String name, Map<String, String> properties, int code, ShareResultHandler handler) {
        Map<String, String> share = properties == null ? new HashMap<String, String>() : new HashMap<String, String>(properties);
        share.put("name", name);
        share.put("code", String.valueOf(code));
        shares.add(share);
    }

    /** The properties of the last share kept, or an empty map. */
    public static Map<String, String> a(Context context) {
        synchronized (shares) {
            return shares.isEmpty() ? new HashMap<String, String>() : new HashMap<String, String>(shares.get(shares.size() - 1));
        }
    }
}
