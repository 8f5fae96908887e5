/*
 * Serves config lookups from OrangeConfig, passing the three arguments through as namespace, key
 * and default value, except that a null or empty namespace becomes "DWInteractive".
 */
package com.taobao.quatavio.adapter;

import android.text.TextUtils;

import com.taobao.adapter.ConfigAdapter;
import com.taobao.orange.OrangeConfig;

public class VideoPerLoadConfigAdapter  implements ConfigAdapter{
    @Override
    public String getConfig(String s, String s1, String s2) {
        if (TextUtils.isEmpty(s)) {
            return OrangeConfig.getInstance().getConfig("DWInteractive", s1, s2);
        } else {
            return OrangeConfig.getInstance().getConfig(s, s1, s2);
        }
    }
}
