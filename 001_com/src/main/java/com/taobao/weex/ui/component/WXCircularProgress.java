/*
 * Exposes a circular arc progress bar (ColorArcProgressBar) as a Weex component that script can
 * set up and drive. The "lineWidth" property sets both arcs to the same width. The script-callable
 * setProgressState reads string parameters, works out a target percentage and a delay from them,
 * and sends one of five status commands to the host view. mHost is used directly, so both entry
 * points assume initComponentHostView has already created the view.
 */
package com.taobao.weex.ui.component;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.quatavio.aliweex.view.ColorArcProgressBar;
import com.taobao.quatavio.utils.MJLogUtil;
import com.taobao.quatavio.utils.UIUtils;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.ui.action.BasicComponentData;

import java.util.Map;

public class WXCircularProgress extends WXComponent<ColorArcProgressBar> {

    private static final String TAG = "WXCircularProgress";

    public WXCircularProgress(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    @Override
    protected ColorArcProgressBar initComponentHostView(@Nullable Context context) {
        return new ColorArcProgressBar(getContext());
    }


    @WXComponentProp(name = "lineWidth")
    public void setLineWidth(String lineWidth) {
        // Integer.parseInt throws NumberFormatException for a non-integer value such as "2.5". The
        // value is in dp, and the same pixel result goes to both the background arc and the
        // progress arc.
        int width = Integer.parseInt(lineWidth);
        mHost.setBgArcWidth(UIUtils.dip2px(getContext(), width));
        mHost.setProgressWidth(UIUtils.dip2px(getContext(), width));
    }

    @JSMethod
    public void setProgressState(Map<String, String> params) {
        MJLogUtil.logD(TAG, "setProgressState: " + params);
        // A null or empty map does nothing, and so does a map without "status".
        if (params != null && params.size() > 0) {
            String statusStr = params.get("status");
            if (statusStr == null) {
                return;
            }
            int status = Integer.valueOf(statusStr);
            int timeDuration = 0;
            if (params.get("duration") != null) {
                timeDuration = Integer.valueOf(params.get("duration"));
            }
            // With no "progress" key the target stays at 100, so the full duration is used and
            // Float.valueOf is never called on a missing value in the delay expression.
            int progressA = 100;
            if (params.get("progress") != null) {
                // The fraction is scaled to a percentage and truncated. For example, progress
                // "0.5" with duration "2000" gives progressA 50 and delay 1000, while "1.0" gives
                // 100 and the whole 2000.
                progressA = (int) (Float.valueOf(params.get("progress")) * 100);
            }
            // For a partial progress, the duration is scaled by the progress fraction
            int delay = (progressA != 100) ? (int) (timeDuration * Float.valueOf(params.get("progress"))) :
                    timeDuration;
            // Status 1 starts toward progressA after the delay, 3 restarts using only the delay,
            // 2, 4 and 5 take no timing, and any other code is ignored.
            switch (status) {
                case 1:
                    mHost.start(delay, progressA);
                    break;
                case 2:
                    mHost.pause();
                    break;
                case 3:
                    mHost.restart(delay);

                    break;
                case 4:
                    mHost.setMaxNotAnimate();
                    break;
                case 5:
                    mHost.setNullNotAnimate();
                    break;
                default:
                    break;
            }
        }
    }

}
