/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.stat.events;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A component's status event; committed events are kept (no stats server here). */
public class ComponentStat {
    private static final List<String> sCommitted = Collections.synchronizedList(new ArrayList<String>());

    /** The event's text, "key~value" pairs joined by '^'. */
    public String content;

    public void commit() {
        sCommitted.add(content);
    }

    /** The contents committed so far, oldest first. */
    public static List<String> committed() {
        synchronized (sCommitted) {
            return new ArrayList<>(sCommitted);
        }
    }
}
