package com.taobao.android.dinamicx;

public class DXHttpLoader implements com.taobao.android.dinamicx.template.download.IDXDownloader {
}
