/* Stand-in for the shooting SDK's bundled image picker (com.taobao.taopai.business.share.imgpicker): its entry. See README. */
package com.taobao.taopai.business.share.imgpicker;

import android.app.Activity;
import android.content.Intent;

/**
 * Opens the picker ({@link ImageSelectorActivity}) for the caller's result under the config's
 * request code.
 */
public class ImageSelector {

    public static void open(Activity activity, ImageConfig config) {
        activity.startActivityForResult(new Intent(activity, ImageSelectorActivity.class), config.getRequestCode());
    }
}
