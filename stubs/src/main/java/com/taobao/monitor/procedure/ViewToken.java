/* Stand-in for the APM SDK (com.taobao.monitor.* parts not in the tree): keeps settings and page properties in memory; it measures and uploads nothing. */
package com.taobao.monitor.procedure;

/** Tag keys the APM reads on views. */
public class ViewToken {
    /**
     * Key of the view tag that tells the visibility measure how to treat a view ("ignore_view").
     * View.setTag(int, Object) wants a key with a package byte of 2 or more; no resource uses 0x02.
     */
    public static final int APM_VIEW_TOKEN = 0x02ff0001;
}
