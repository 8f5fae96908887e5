/* Stand-in for the Triver mini-app SDK (com.alibaba.triver.*): plain stand-in, web pages hand on to android.webkit.WebView. See README. */
package com.alibaba.triver.kit.api.proxy;

import java.util.Map;

/** Shares a mini-app page through the host app. */
public interface IShareProxy {

    /** What a page asks to share. */
    class ShareInfo {
        /** The host's own share parameters. */
        public Map<String, Object> extraParams;
    }

    /** Hears how the share ended. */
    interface IShareListener {
    }

    void share(android.content.Context context, com.alibaba.triver.kit.api.Page page, ShareInfo shareInfo, IShareListener listener);
}
