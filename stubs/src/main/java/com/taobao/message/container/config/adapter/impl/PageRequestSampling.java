/* Stand-in for the message SDK parts not in the tree (com.taobao.message.*): plain, no server. See README. */
package com.taobao.message.container.config.adapter.impl;

/** Which fetch strategy a page config request uses. Without a server every request reads local data. */
public final class PageRequestSampling {
    public static final String LOCAL_ONLY = "local_only";

    /** The strategy of a page kind (2 home/single page, 3 chat, 4 lite chat) and business type. */
    public static String samplingStrategy(int pageKind, String bizType) {
        return LOCAL_ONLY;
    }
}
