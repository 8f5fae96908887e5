/*
 * Routes either a URL or a push extras bundle given through setParams. run prefers the URL and
 * opens it through MegaNavigator. Otherwise, for a bundle whose messageId starts with "scm" or
 * "smm", it starts the TIM push open activity in the app's own package with the bundle as extras.
 * run returns false in every case.
 */
package com.quanoto.android.reproduce.task;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.reproduce.IMJSceneReproduceTask;

/**
 * 提供动态路由请求
 *
 */

public class MJSRRouteTask implements IMJSceneReproduceTask {

    private String mUrl;
    private Bundle mExtra;

    @Override
    public String getTaskName() {
        return "r";
    }

    @Override
    public <T> void setParams(T params) {
        // A String sets the url and a Bundle sets the extras; other types are ignored. When both
        // are set, run uses the url.
        if (params instanceof String) {
            mUrl = (String) params;
        } else if (params instanceof Bundle) {
            mExtra = (Bundle) params;
        }
    }

    @Override
    public boolean run(Context activity) {
        if (!TextUtils.isEmpty(mUrl)) {
            // Both callbacks only delegate to the interface defaults.
            MegaNavigator.createInstance().openURL(mUrl, new IMegaNavigatorActionEvents() {
                @Override
                public void onError(ErrorResult errorResult) {
                    IMegaNavigatorActionEvents.super.onError(errorResult);
                }

                @Override
                public void onResult(NavigatorActionResult result) {
                    IMegaNavigatorActionEvents.super.onResult(result);
                }
            });
        } else if (mExtra != null) {
            // from push
            String messageId = mExtra.getString("messageId");
            // Bundles without a messageId, or with any other prefix, are ignored.
            if (!TextUtils.isEmpty(messageId) && (messageId.startsWith("scm") || messageId.startsWith("smm"))) {
                // The component is resolved by class name inside the calling app's package.
                ComponentName componentName = new ComponentName(activity.getPackageName(), "com.tencent.qcloud.tim.push.TIMPushOpenActivity");
                Intent target = new Intent();
                target.setComponent(componentName);
                // Needed because the context passed to run may not be an activity, and starting an
                // activity from a non-activity context requires a new task.
                target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                target.putExtras(mExtra);
                // Launch failures are logged and not rethrown, so run still returns normally.
                try {
                    activity.startActivity(target);
                } catch (SecurityException e) {
                    Log.e("mjsr", "MJSRRouteTask::SecurityException when starting third party activity", e);
                } catch (ActivityNotFoundException e) {
                    Log.e("mjsr", "MJSRRouteTask::Activity not found", e);
                } catch (Exception e) {
                    Log.e("mjsr", "MJSRRouteTask::Failed to start third party activity", e);
                }
            }

        }
        return false;
    }
}
