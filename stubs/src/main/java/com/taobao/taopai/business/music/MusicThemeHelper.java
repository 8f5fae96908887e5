/* Stand-in for the video SDK's music page theme helper (com.taobao.taopai.business.music). See README. */
package com.taobao.taopai.business.music;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

/**
 * The music pages are dark: their navigation bar is made black.
 */
public class MusicThemeHelper {

    public static void setNavigationBarColor(Activity activity) {
        if (activity != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setNavigationBarColor(Color.BLACK);
        }
    }
}
