/* Stand-in for the shooting SDK's bundled image picker (com.taobao.taopai.business.share.imgpicker): its entry. See README. */
package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.util.Log;

/**
 * Opens the picker. The picker's screens are not part of this build, so nothing opens and the
 * caller receives no result (as when the user backs out of the picker).
 */
public class ImageSelector {

    private static final String TAG = "ImageSelector";

    public static void open(Activity activity, ImageConfig config) {
        Log.w(TAG, "no image picker in this build; request " + config.getRequestCode() + " gets no result");
    }
}
