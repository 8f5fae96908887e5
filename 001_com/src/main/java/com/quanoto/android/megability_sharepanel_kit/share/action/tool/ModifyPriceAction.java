/*
 * Opens a price-editing page for the shared item and reports success to the listener right after
 * requesting navigation. If the params give no modifyPriceUrl, the page URL is built from the
 * environment host and the itemId. The action is offered only to a logged-in user with a non-empty
 * guider id whose options contain "12".
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.quanoto.android.abilityidl.ability.SharePannelOpenParams;
import com.quanoto.android.abilityidl.ability.UserAccountGuider;
import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;
import com.quanoto.android.abilityidl.abilitynative.MegaUser;
import com.quanoto.android.common.compat.EnvValuePageUrl;
import com.quanoto.android.megability_qt.QTLogLoader;
import com.quanoto.android.megability_sharepanel_kit.R;
import com.quanoto.android.megability_sharepanel_kit.share.IActionListener;
import com.quanoto.android.megability_sharepanel_kit.utils.LoginUtils;
import com.quanoto.android.runtime.environment.EnvironmentSwitcher;

public class ModifyPriceAction extends BaseToolAction {

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {
        String modifyPriceUrl = shareParams.modifyPriceUrl;
        // For example, with an empty modifyPriceUrl and itemId "42", the URL becomes the host
        // followed by the Weex page path and "&itemId=42".
        if (TextUtils.isEmpty(modifyPriceUrl)){
            String itemId = shareParams.itemId;
            modifyPriceUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/clmj/hybrid/miaojieWeex?pageName=goods-personalPrice&wh_weex=true&itemId=" + itemId;
        }
        // The navigator gets no callback, so the outcome of opening the page is not observed here.
        MegaNavigator.createInstance().openURL(modifyPriceUrl,null);
        // Success means only that navigation was requested, not that the page loaded.
        if (listener != null) listener.onActionSuccess();
        QTLogLoader.load("Share","ModifyPriceAction",modifyPriceUrl);
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        boolean result = false;
        // Any exception, for example from reading the guider data, is caught and leaves result
        // false, which hides the item.
        try {
            if (LoginUtils.isLogin()) {
                UserAccountGuider userAccountGuider = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
                if (!TextUtils.isEmpty(userAccountGuider.guiderId)) {
                    String options = shareParams.options;
                    if (!TextUtils.isEmpty(options)) {
                        // A substring test: "12" passes, and so does "112".
                        if (options.contains("12")) {
                            result = true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected int provideActionNameRes() {
        return R.string.sp_share_goods_modify_price;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_modify_price;
    }

    @Override
    protected String provideActionEnum() {
        return "101";
    }


}
