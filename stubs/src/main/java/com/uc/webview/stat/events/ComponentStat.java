/* Stand-in for the UC webview and media SDK (com.uc.*): hands on to android.webkit.WebView and the platform. See README. */
package com.uc.webview.stat.events;

/** A component's status event; committing sends it nowhere (no stats server here). */
public class ComponentStat {
    /** The event's text, "key~value" pairs joined by '^'. */
    public String content;

    public void commit() {
    }
}
