/* Stand-in for the image strategy SDK (com.taobao.tao.image*, com.taobao.tao.util image parts): no CDN rewriting; a URL is kept as given. */
package com.taobao.tao.util;

import com.taobao.tao.image.ImageStrategyConfig;

/** Decides the URL to load for an image of a given size; with no image CDN the URL is kept. */
public class ImageStrategyDecider {

    public static String decideUrl(String url, int width, int height, ImageStrategyConfig config) {
        return url;
    }
}
