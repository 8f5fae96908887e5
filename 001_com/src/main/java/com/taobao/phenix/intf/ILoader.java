/*
 * Declares image loading by url, requested size and extra string pairs, either returning an
 * ImageResponse directly or taking an ImageResponseCallback instead.
 */
package com.taobao.phenix.intf;

import com.taobao.phenix.impl.ImageResponse;
import com.taobao.phenix.impl.ImageResponseCallback;

import java.util.Map;

public interface ILoader {

    ImageResponse loadImage(String url, int reqsize, Map<String, String> extras);

    void asyncLoadImage(String url, int reqsize, Map<String, String> extras, ImageResponseCallback callback);
}
