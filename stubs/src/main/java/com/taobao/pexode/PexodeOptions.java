/* Stand-in for the Pexode image decoder (com.taobao.pexode.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.pexode;

import android.graphics.Bitmap;

/** Decoding options. */
public class PexodeOptions {
    /** The bitmap configuration decoders use. */
    public static final Bitmap.Config CONFIG = Bitmap.Config.ARGB_8888;
}
