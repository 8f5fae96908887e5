package com.taobao.android.dinamicx;

import com.taobao.android.dinamicx.template.download.HttpDownloader;

/**
 * The app's template downloader: plain HTTP.
 */
public class DXHttpLoader extends HttpDownloader {
}
