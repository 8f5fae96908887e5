/* Stand-in for the update SDK (com.taobao.update.*): there is no update server, so every check reports no update. See README. */
package com.taobao.update.datasource;

/** Names of the update sources. */
public final class UpdateConstant {
    public static final String MTOP_SOURCE = "mtop";
    public static final String EMAS_PUBLISH = "emas_publish";
}
