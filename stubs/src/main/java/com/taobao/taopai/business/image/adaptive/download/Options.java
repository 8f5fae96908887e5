/* Stand-in for the image editor's download contract (com.taobao.taopai.business.image.adaptive.download, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.adaptive.download;

import android.content.Context;

/**
 * What to download: the remote url, and the context whose cache receives it.
 */
public class Options {

    private final Context context;

    private final String url;

    public Options(Context context, String url) {
        this.context = context;
        this.url = url;
    }

    public Context getContext() {
        return context;
    }

    public String getUrl() {
        return url;
    }
}
