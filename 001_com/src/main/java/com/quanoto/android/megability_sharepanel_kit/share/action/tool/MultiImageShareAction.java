/*
 * Opens a hosted page that handles multi-image sharing for the shared item. The navigator
 * callbacks only send success or failure events to ShareLogKit. The share reports and the
 * listener's success run right after the open request, without waiting for those callbacks. The
 * action is offered only to logged-in users whose images string contains a comma.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.alibaba.ability.result.ErrorResult;
import com.quanoto.android.abilityidl.ability.NavigatorActionResult;
import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.abilitynative.IMegaNavigatorActionEvents;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.share.report.ShareReportDataManager;
import com.quanoto.android.megability_sharepanel_kit.utils.LoginUtils;
import com.quanoto.android.megability_sharepanel_kit.utils.ShareLogKit;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

public class MultiImageShareAction extends BaseToolAction {

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_mj_images;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_save_all;
    }

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {
        // The page URL combines the environment's app host, a fixed path and the itemId query
        // parameter.
        String shareMultiImageUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/weex/o2o/mj-guider-common/sharehandler?itemId=" + shareParams.itemId;
        MegaNavigator.createInstance().openURL(shareMultiImageUrl,new IMegaNavigatorActionEvents() {

            @Override
            public void onResult(NavigatorActionResult result) {
                // The interface's default handling runs first, then the success event is logged.
                IMegaNavigatorActionEvents.super.onResult(result);
                ShareLogKit.report("ShareSaveAllImageSuccess", "多图", null, "分享成功", null, null);
            }

            @Override
            public void onError(ErrorResult error) {
                // As with onResult, the default handling runs before the failure event is logged
                // with the error message.
                IMegaNavigatorActionEvents.super.onError(error);
                ShareLogKit.report("ShareSaveAllImageFailure", "多图", null, null, "分享失败", error.getMsg());
            }
        });

        //上报埋点
        ShareReportDataManager.reportImageShareData("PicGenerate",shareParams.imgContent,shareParams.url);
        // 8 is the share code this action passes to reportShare.
        ShareReportDataManager.reportShare(shareParams,8);
        if (listener != null) {
            listener.onActionSuccess();
        }
        QTLogLoader.load("Share","MultiImageShareAction",shareMultiImageUrl);
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        boolean canShow = false;
        if (LoginUtils.isLogin()) {
            if (!TextUtils.isEmpty(shareParams.images)) {
                // The comma test separates one image from several: "a.jpg,b.jpg" shows the item,
                // while "a.jpg" hides it.
                if (shareParams.images.contains(",")) {
                    canShow = true;
                }
            }
        }
        return canShow;
    }

    @Override
    protected String provideActionEnum() {
        return "9";
    }
}
