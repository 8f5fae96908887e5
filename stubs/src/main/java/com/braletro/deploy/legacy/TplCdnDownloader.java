/* Stand-in for the birdnest template deploy's legacy CDN downloader (com.braletro.deploy.legacy.TplCdnDownloader). See README. */
package com.braletro.deploy.legacy;

import android.content.Context;

import java.io.IOException;
import java.util.HashMap;

/** Template downloads from the CDN: this build fetches nothing, so every download fails. */
public final class TplCdnDownloader {
    public static Object[] download(Context context, ITplTransport transport, HashMap params) throws IOException {
        throw new IOException("no template CDN in this build: " + params);
    }
}
