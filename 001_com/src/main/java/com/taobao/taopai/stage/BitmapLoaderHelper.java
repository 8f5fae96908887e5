package com.taobao.taopai.stage;

import com.taobao.taopai.media.android.DefaultBitmapLoader;
import com.taobao.tixel.api.media.android.BitmapLoader;

/**
 * The image loader the compositors use for sticker and image layers: the platform decoder.
 */
public class BitmapLoaderHelper {

    public static BitmapLoader getBitmapLoader() {
        return new DefaultBitmapLoader();
    }
}
