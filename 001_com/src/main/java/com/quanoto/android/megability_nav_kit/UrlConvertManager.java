/*
 * Passes a URL through the registered adapters in registration order, so each matching adapter
 * rewrites the previous adapter's output; when none match, the input is returned unchanged.
 */
package com.quanoto.android.megability_nav_kit;

import java.util.ArrayList;
import java.util.List;

public class UrlConvertManager {
    private static final List<IUrlAdapter> urlAdapters = new ArrayList<>();
    static {
        urlAdapters.add(new GoodsUrlAdapter());
    }

    public static String convertUrl(String sourceUrl) {
        String targetUrl = sourceUrl;
        for (IUrlAdapter urlAdapter : urlAdapters) {
            if (urlAdapter.consumption(targetUrl)) {
                targetUrl = urlAdapter.convertUrl(targetUrl);
            }
        }

        return targetUrl;
    }
}
