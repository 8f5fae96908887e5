/*
 * Reports whether the screen has a notch and how tall it is, choosing by Build.BRAND and
 * Build.MODEL: HUAWEI devices go to NotchHelper, the ONEPLUS6 model uses the status bar height,
 * and any other device gets no notch and height 0.
 */
package com.taobao.quatavio.utils.notch;

import android.content.Context;
import android.os.Build;

import com.taobao.quatavio.utils.UIUtils;

public class NotchUtil {

    private static final String brand = Build.BRAND;
    private static final String model = Build.MODEL;
    private static final String ONEPLUS6 = "ONEPLUS A6000";

    public static int getNotchHeight(Context context){
        if (brand.equals("HUAWEI")) {
            // Takes element 1 of the size array from NotchHelper as the height.
            return NotchHelper.getNotchSizeInHuawei(context)[1];
        } else if (model.equals(ONEPLUS6)){
            return UIUtils.getStatusBarHeight(context);
        }
        return 0;
    }

    /**
     * 判断当前设备是否有刘海
     */
    public static boolean hasNotchInScreen(Context context){
        if (brand.equals("HUAWEI")) {
            return NotchHelper.hasNotchInHuawei(context);
        } else if (model.equals(ONEPLUS6)){
            return true;
        }
        return false;
    }
}
