/* Stand-in for the image editor's download contract (com.taobao.taopai.business.image.adaptive.download, a package the first commit lacks). See README. */
package com.taobao.taopai.business.image.adaptive.download;

/**
 * Told how a download of the image editor ended.
 */
public interface DownloadListener {

    void onDownloadError(String url, String errorMsg);

    void onDownloadFinish(String url, String filePath);
}
