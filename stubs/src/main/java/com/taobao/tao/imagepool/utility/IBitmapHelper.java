/* Stand-in for the image strategy SDK (com.taobao.tao.image*): plain stand-in. See README. */
package com.taobao.tao.imagepool.utility;

import android.graphics.Bitmap;

/** A decoder the image pool may hand encoded bytes to. */
public interface IBitmapHelper {
    /** Whether this helper decodes the bytes of the url. */
    boolean isSupport(byte[] bytes, String url);

    /** The decoded bitmap, or null. */
    Bitmap Bytes2Bimap(byte[] bytes, String url);
}
