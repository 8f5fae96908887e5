/*
 * In debug builds only, appends the environment switcher's project-environment string to the
 * navigation URI's query when the URI does not already contain that string, so debug navigation
 * carries the chosen environment; the Nav router runs it as a preprocessor before navigating.
 */
package com.taobao.quatavio.nav;

import com.quanoto.android.modular_framework.nav.Nav;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.quatavio.EnvironmentSwitcher;
import com.taobao.quatavio.etc.GlobalVar;
import com.taobao.quatavio.utils.MJLogUtil;

public class DebugModeProjectEnvPreprocessor implements Nav.NavPreprocessor {
    private static final String TAG = "DebugModeProjectEnv";

    @Override
    public boolean beforeNavTo(Intent intent) {
        try {
            if (GlobalVar.isDebug) {
                String projectEnv = EnvironmentSwitcher.getProjectEnv();
                if (!TextUtils.isEmpty(projectEnv)) {
                    Uri data = intent.getData();
                    if (data != null) {
                        String uriString = data.toString();
                        if (!uriString.contains(projectEnv)) {
                            StringBuilder builder = new StringBuilder();
                            builder.append(uriString);
                            if (!uriString.contains("?")) {
                                builder.append("?");
                            }
                            builder.append("&");
                            builder.append(projectEnv);
                            data = Uri.parse(builder.toString());
                            intent.setData(data);
                        }
                    }
                }
            }
        } catch (Throwable throwable) {
            MJLogUtil.logE(TAG, throwable.toString());
        }
        // Returns true on every path, including after a caught and logged failure.
        return true;
    }
}
