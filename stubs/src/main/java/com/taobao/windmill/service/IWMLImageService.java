/* Stand-in for the Windmill mini-app SDK (com.taobao.windmill.*): plain stand-in. See README. */
package com.taobao.windmill.service;

import android.graphics.drawable.Drawable;

/** Loads images for mini-apps (the app registers an implementation). */
public interface IWMLImageService {
    /** Gets the loaded image, or null when it failed. */
    interface ImageListener {
        void onImageFinish(Drawable drawable);
    }

    void loadImage(String url, Object option, ImageListener listener);
}
