/*
 * Lists the permission names needed for live pushing; Arrays.asList makes it fixed-size.
 */
package com.quanoto.android.miaojie_live_bundle.util;

import java.util.Arrays;
import java.util.List;

public class PermissionHelper {

    // 直播授权动态权限列表
    public static List<String> LIVE_PUSH_PERMISSION = Arrays.asList(
            "TAKE_CAMERA");

}
