/* Stand-in for the Phenix image SDK (com.taobao.phenix.*): decodes with the platform (BitmapFactory). See README. */
package com.taobao.phenix.bitmap;

import android.graphics.Bitmap;

/** Changes a decoded bitmap before it is shown (crop, round, blur ...). */
public interface BitmapProcessor {
    /** Gives a bitmap to draw into. */
    interface BitmapSupplier {
        Bitmap get(int width, int height, Bitmap.Config config);
    }

    /** Names the change, so that results of different processors are told apart. */
    String getId();

    Bitmap process(String url, BitmapSupplier supplier, Bitmap source);
}
