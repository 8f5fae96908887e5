package com.quanoto.android.miaojie_im_bundle.utils;

import android.text.TextUtils;

import com.quanoto.android.abilityidl.abilitynative.MegaNavigator;

/** Calls of the IM bundle into the app's abilities. */
public final class MegaUtil {

    private MegaUtil() {
    }

    /** Opens an app or web url through the navigator ability; an empty url is ignored. */
    public static void openURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        MegaNavigator.createInstance().openURL(url, null);
    }
}
