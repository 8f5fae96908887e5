/* Stand-in for the image editor's download contract (com.taobao.taopai.business.image.adaptive.download, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.adaptive.download;

import java.io.File;

/**
 * Fetches a remote file (a sticker, a font) into the local cache.
 */
public interface Downloader {

    void download(Options options, DownloadListener listener);

    /** Where the file of these options is (or will be) cached. */
    File getCacheFile(Options options);
}
