/*
 * Callback through which a loader hands over one ImageResponse, which may be null.
 */
package com.taobao.phenix.impl;

public interface ImageResponseCallback {
    void onResponse(ImageResponse response);
}
