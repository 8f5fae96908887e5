package com.quanoto.android.miaojie_im_bundle.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.quanoto.android.abilityidl.abilitynative.MegaOrange;

import java.util.ArrayList;
import java.util.List;

/** Remote switches of the IM bundle, read from the "android_miaojie" config namespace. */
public final class OrangeUtils {
    /** Key of the url parts that make a text message show as a link (a JSON list of strings). */
    public static final String KEY_TEXT_MESSAGE_LINK_STRATEGY = "IMTextMessageLinkShowStrategy";

    private OrangeUtils() {
    }

    /** The url parts that mark a text message as a link; empty when the config has none. */
    public static List<String> getIMTextMessageLinkShowStrategy() {
        String value;
        try {
            value = MegaOrange.createInstance().get("android_miaojie", KEY_TEXT_MESSAGE_LINK_STRATEGY).getData();
        } catch (RuntimeException e) {
            value = null;
        }
        if (TextUtils.isEmpty(value)) {
            return new ArrayList<>();
        }
        try {
            List<String> parts = JSON.parseArray(value, String.class);
            return parts == null ? new ArrayList<>() : parts;
        } catch (RuntimeException e) {
            return new ArrayList<>();
        }
    }
}
