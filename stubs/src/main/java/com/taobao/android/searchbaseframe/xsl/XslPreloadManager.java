/* Stand-in for the search frame SDK (com.taobao.android.searchbaseframe.*, xsl preload part): called members only; no search server, so no list is ever preloaded. See README. */
package com.taobao.android.searchbaseframe.xsl;

import com.taobao.android.searchbaseframe.xsl.module.XslDatasource;

import java.util.Map;

/** Hands out an xsl list's datasource that was requested ahead of its page. */
public class XslPreloadManager {

    private static final XslPreloadManager INSTANCE = new XslPreloadManager();

    public static XslPreloadManager getInstance() {
        return INSTANCE;
    }

    /**
     * The preloaded datasource for a business type and request; with no search server nothing is
     * preloaded, so there is none (null), and the caller sends its own request.
     */
    public XslDatasource extract(String bizType, String api, String version, Map<String, String> appParams,
            Map<String, String> extraParams) {
        return null;
    }
}
