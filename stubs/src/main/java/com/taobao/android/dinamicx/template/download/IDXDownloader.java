/* Stand-in for the DinamicX engine (com.taobao.android.dinamicx.*): no template is rendered; a render reports failure through the app's callbacks. See README. */
package com.taobao.android.dinamicx.template.download;

/**
 * Downloads a URL; null when the download fails.
 */
public interface IDXDownloader {
    byte[] download(String url);
}
