package com.taobao.taopai.business.util;

import android.os.Build;

/**
 * Whether this device can shoot and edit videos.
 */
public class TaoPaiUtil {

    /** The lowest Android version with what the recorder needs (MediaCodec surface input). */
    static final int MIN_SDK = Build.VERSION_CODES.JELLY_BEAN_MR2;

    /**
     * @return 0 when supported; 1 when the Android version is too low (2: the phone is not
     * supported, 3: the app must be updated)
     */
    public static int isSupported() {
        if (Build.VERSION.SDK_INT < MIN_SDK) {
            return 1;
        }
        return 0;
    }

    public static boolean isSupportTaopai() {
        return isSupported() == 0;
    }
}
