/* Stand-in for uCrop (com.yalantis.ucrop), which no registry serves here: no crop screen; see UCrop. */
package com.yalantis.ucrop;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

/** Loads the pictures that the crop screen shows; the caller supplies it (e.g. over Glide). */
public interface UCropImageEngine {

    /** Shows the picture at url in imageView. */
    void loadImage(Context context, String url, ImageView imageView);

    /** Loads the picture at url as a bitmap no larger than maxWidth x maxHeight. */
    void loadImage(Context context, Uri url, int maxWidth, int maxHeight, OnCallbackListener<Bitmap> call);

    /** Hears the loaded bitmap (null when the load was cleared). */
    interface OnCallbackListener<T> {
        void onCall(T data);
    }
}
