/*
 * Copies the share URL to the clipboard, shows a fixed toast, then opens the seller's customer
 * page on the environment host and reports success to the listener. It is offered only to a
 * logged-in user with a non-empty guider id whose options contain "12", which is the same test
 * ModifyPriceAction uses, so the two items appear together.
 */
package com.quanoto.android.megability_sharepanel_kit.share.action.tool;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.Toast;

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

public class MyCustomerAction extends BaseToolAction {

    @Override
    public void doAction(Activity activity, SharePannelOpenParams shareParams, Bitmap bitmap, IActionListener listener) {
        ClipboardManager clipboardManager = (ClipboardManager) activity.getSystemService(
                Context.CLIPBOARD_SERVICE);
        // The share URL is copied before navigating, so it is already on the clipboard when the
        // customer page opens.
        ClipData mClipData = ClipData.newPlainText("commentValue", shareParams.url);
        clipboardManager.setPrimaryClip(mClipData);
        // The toast text is a literal string here, not a string resource.
        Toast.makeText(activity, "链接已复制", Toast.LENGTH_SHORT).show();
        // The target page depends only on the environment host, not on any share parameter.
        String myCustomersUrl = EnvironmentSwitcher.getEnvValue(EnvValuePageUrl.ENV_APP_HOST.name()) + "/clmj/seller/MyCustomers.html";
        MegaNavigator.createInstance().openURL(myCustomersUrl,null);

        // Success is reported as soon as navigation is requested; openURL gets no callback.
        if (listener != null) listener.onActionSuccess();
        QTLogLoader.load("Share","MyCustomerAction",myCustomersUrl);
    }

    @Override
    public boolean canIShowInPanel(Activity activity, SharePannelOpenParams shareParams) {
        boolean result = false;
        // Any exception, for example from reading the guider data, is caught and leaves result
        // false.
        try {
            if (LoginUtils.isLogin()) {
                UserAccountGuider userAccountGuider = (UserAccountGuider) MegaUser.createInstance().getGuider().getData();
                if (!TextUtils.isEmpty(userAccountGuider.guiderId)) {
                    String options = shareParams.options;
                    if (!TextUtils.isEmpty(options)) {
                        // A substring test: both "12" and "112" pass.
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
        return R.string.sp_share_customer;
    }

    @Override
    protected int provideActionIconRes() {
        return R.drawable.sp_share_customer;
    }

    @Override
    protected String provideActionEnum() {
        return "105";
    }
}
