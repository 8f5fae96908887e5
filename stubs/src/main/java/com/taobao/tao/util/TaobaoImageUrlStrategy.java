/* Stand-in for the image strategy SDK (com.taobao.tao.image*, com.taobao.tao.util image parts): no CDN rewriting; a URL is kept as given. */
package com.taobao.tao.util;

/** Image URL strategy settings. */
public class TaobaoImageUrlStrategy {
    /** Image qualities, lowest first; {@code non} asks for the original. */
    public enum ImageQuality {
        q30, q50, q60, q75, q90, non
    }
}
