/*
 * Keeps the channel ID from the julang_channelid query parameter of the last non-empty URL passed
 * to parseUrl, in a lazily created singleton.
 */
package com.taobao.quatavio;

import android.net.Uri;
import android.text.TextUtils;

public class JLFreuencyManager {
    private volatile static JLFreuencyManager instance;
    private String mChannelid = null;

    public static JLFreuencyManager getInstance() {
        if (instance == null) {
            synchronized (JLFreuencyManager.class) {
                if (instance == null) {
                    instance = new JLFreuencyManager();
                }
            }
        }
        return instance;
    }

    public String getChannelid() {
        return mChannelid;
    }

    public void parseUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        final Uri uri = Uri.parse(url);
        // A URL without this parameter sets the ID to null, while an empty URL leaves the previous
        // value in place.
        mChannelid = uri.getQueryParameter("julang_channelid");
    }
}
