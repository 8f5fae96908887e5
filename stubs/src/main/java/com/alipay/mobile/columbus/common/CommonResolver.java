/* Stand-in for the Columbus survey SDK (com.alipay.mobile.columbus / rapidsurvey): no survey server, nothing is asked. See README. */
package com.alipay.mobile.columbus.common;

import android.app.Activity;

import com.alipay.mobile.columbus.ColumbusService;
import com.alipay.mobile.columbus.adapter.CommonAdapter;
import com.alipay.mobile.columbus.util.ReflectUtil;

/**
 * The host app's state the survey SDK reads: the page on top comes from the host's CommonAdapter,
 * set by setCommonAdapter or named by the manifest meta-data "com.alipay.mobile.columbus.commonAdapter".
 */
public class CommonResolver {
    public static final String META_COMMON_ADAPTER = "com.alipay.mobile.columbus.commonAdapter";

    private static volatile CommonAdapter sAdapter;

    public static void setCommonAdapter(CommonAdapter adapter) {
        sAdapter = adapter;
    }

    private static CommonAdapter adapter() {
        if (sAdapter == null) {
            Object made = ReflectUtil.newInstance(ColumbusService.getInstance().getMetaDataString(META_COMMON_ADAPTER));
            if (made instanceof CommonAdapter) {
                sAdapter = (CommonAdapter) made;
            }
        }
        return sAdapter;
    }

    /** The page on top, or null when the host gives none. */
    public static Activity getTopActivity() {
        CommonAdapter adapter = adapter();
        return adapter == null ? null : adapter.getTopActivity();
    }

    /** The mini app running on top: none, as the app hosts no mini-app container for the SDK. */
    public static String getTopRunningAppId() {
        return null;
    }
}
