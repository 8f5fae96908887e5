/* Stand-in for the one-tap phone number auth SDK (com.mobile.auth.gatewayauth.*): reports the number auth unavailable. See README. */
package com.mobile.auth.gatewayauth;

import android.graphics.Typeface;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/** How the auth page looks: the settings the app gives, by name (a setter's name without "set"). */
public class AuthUIConfig {

    /**
     * Each setting is only recorded here under its name, and nothing in this stub reads any of
     * them back, whereas the SDK's AuthUIConfig is handed to its number auth helper and applied to
     * the auth page it draws.
     */
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = Collections.unmodifiableMap(new LinkedHashMap<>(values));
    }

    public static class Builder {

        private final Map<String, Object> values = new LinkedHashMap<>();

        private Builder put(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder privacyAlertProtocolNameUseUnderLine(boolean v0) {
            return put("privacyAlertProtocolNameUseUnderLine", v0);
        }

        public Builder setAppPrivacyOne(String v0, String v1) {
            return put("appPrivacyOne", new Object[]{v0, v1});
        }

        public Builder setAppPrivacyTwo(String v0, String v1) {
            return put("appPrivacyTwo", new Object[]{v0, v1});
        }

        public Builder setAppPrivacyThree(String v0, String v1) {
            return put("appPrivacyThree", new Object[]{v0, v1});
        }

        public Builder setAppPrivacyColor(int v0, int v1) {
            return put("appPrivacyColor", new Object[]{v0, v1});
        }

        public Builder setCheckedImgPath(String v0) {
            return put("checkedImgPath", v0);
        }

        public Builder setUncheckedImgPath(String v0) {
            return put("uncheckedImgPath", v0);
        }

        public Builder setPrivacyBefore(String v0) {
            return put("privacyBefore", v0);
        }

        public Builder setPrivacyEnd(String v0) {
            return put("privacyEnd", v0);
        }

        public Builder setPrivacyAlertBefore(String v0) {
            return put("privacyAlertBefore", v0);
        }

        public Builder setPrivacyAlertEnd(String v0) {
            return put("privacyAlertEnd", v0);
        }

        public Builder setProtocolAction(String v0) {
            return put("protocolAction", v0);
        }

        public Builder setNavHidden(boolean v0) {
            return put("navHidden", v0);
        }

        public Builder setNavColor(int v0) {
            return put("navColor", v0);
        }

        public Builder setSwitchAccHidden(boolean v0) {
            return put("switchAccHidden", v0);
        }

        public Builder setPrivacyState(boolean v0) {
            return put("privacyState", v0);
        }

        public Builder setPrivacyOffsetY(int v0) {
            return put("privacyOffsetY", v0);
        }

        public Builder setLogoImgPath(String v0) {
            return put("logoImgPath", v0);
        }

        public Builder setLogoOffsetY(int v0) {
            return put("logoOffsetY", v0);
        }

        public Builder setLogoWidth(int v0) {
            return put("logoWidth", v0);
        }

        public Builder setLogoHeight(int v0) {
            return put("logoHeight", v0);
        }

        public Builder setSloganText(String v0) {
            return put("sloganText", v0);
        }

        public Builder setSloganTextColor(int v0) {
            return put("sloganTextColor", v0);
        }

        public Builder setSloganOffsetY(int v0) {
            return put("sloganOffsetY", v0);
        }

        public Builder setSloganTextSizeDp(int v0) {
            return put("sloganTextSizeDp", v0);
        }

        public Builder setNumFieldOffsetY(int v0) {
            return put("numFieldOffsetY", v0);
        }

        public Builder setNumberFieldOffsetX(int v0) {
            return put("numberFieldOffsetX", v0);
        }

        public Builder setNumberLayoutGravity(int v0) {
            return put("numberLayoutGravity", v0);
        }

        public Builder setNumberTypeface(Typeface v0) {
            return put("numberTypeface", v0);
        }

        public Builder setNumberSizeDp(int v0) {
            return put("numberSizeDp", v0);
        }

        public Builder setLogBtnOffsetY(int v0) {
            return put("logBtnOffsetY", v0);
        }

        public Builder setLogBtnHeight(int v0) {
            return put("logBtnHeight", v0);
        }

        public Builder setLogBtnMarginLeftAndRight(int v0) {
            return put("logBtnMarginLeftAndRight", v0);
        }

        public Builder setLogBtnTextSizeDp(int v0) {
            return put("logBtnTextSizeDp", v0);
        }

        public Builder setLogBtnText(String v0) {
            return put("logBtnText", v0);
        }

        public Builder setLogBtnBackgroundPath(String v0) {
            return put("logBtnBackgroundPath", v0);
        }

        public Builder setLightColor(boolean v0) {
            return put("lightColor", v0);
        }

        public Builder setScreenOrientation(int v0) {
            return put("screenOrientation", v0);
        }

        public Builder setAuthPageActIn(String v0, String v1) {
            return put("authPageActIn", new Object[]{v0, v1});
        }

        public Builder setAuthPageActOut(String v0, String v1) {
            return put("authPageActOut", new Object[]{v0, v1});
        }

        public Builder setVendorPrivacyPrefix(String v0) {
            return put("vendorPrivacyPrefix", v0);
        }

        public Builder setVendorPrivacySuffix(String v0) {
            return put("vendorPrivacySuffix", v0);
        }

        public Builder setPrivacyAlertIsNeedShow(boolean v0) {
            return put("privacyAlertIsNeedShow", v0);
        }

        public Builder setPrivacyAlertIsNeedAutoLogin(boolean v0) {
            return put("privacyAlertIsNeedAutoLogin", v0);
        }

        public Builder setPrivacyAlertMaskIsNeedShow(boolean v0) {
            return put("privacyAlertMaskIsNeedShow", v0);
        }

        public Builder setPrivacyAlertAlignment(int v0) {
            return put("privacyAlertAlignment", v0);
        }

        public Builder setPrivacyAlertBackgroundColor(int v0) {
            return put("privacyAlertBackgroundColor", v0);
        }

        public Builder setPrivacyAlertMaskAlpha(float v0) {
            return put("privacyAlertMaskAlpha", v0);
        }

        public Builder setPrivacyAlertOneColor(int v0) {
            return put("privacyAlertOneColor", v0);
        }

        public Builder setPrivacyAlertTwoColor(int v0) {
            return put("privacyAlertTwoColor", v0);
        }

        public Builder setPrivacyAlertThreeColor(int v0) {
            return put("privacyAlertThreeColor", v0);
        }

        public Builder setPrivacyAlertOperatorColor(int v0) {
            return put("privacyAlertOperatorColor", v0);
        }

        public Builder setPrivacyAlertWidth(int v0) {
            return put("privacyAlertWidth", v0);
        }

        public Builder setPrivacyAlertHeight(int v0) {
            return put("privacyAlertHeight", v0);
        }

        public Builder setPrivacyAlertCornerRadiusArray(int[] v0) {
            return put("privacyAlertCornerRadiusArray", v0);
        }

        public Builder setPrivacyAlertTitleTextSize(int v0) {
            return put("privacyAlertTitleTextSize", v0);
        }

        public Builder setPrivacyAlertTitleColor(int v0) {
            return put("privacyAlertTitleColor", v0);
        }

        public Builder setPrivacyAlertContentTextSize(int v0) {
            return put("privacyAlertContentTextSize", v0);
        }

        public Builder setPrivacyAlertContentColor(int v0) {
            return put("privacyAlertContentColor", v0);
        }

        public Builder setPrivacyAlertContentBaseColor(int v0) {
            return put("privacyAlertContentBaseColor", v0);
        }

        public Builder setPrivacyAlertContentHorizontalMargin(int v0) {
            return put("privacyAlertContentHorizontalMargin", v0);
        }

        public Builder setPrivacyAlertContentAlignment(int v0) {
            return put("privacyAlertContentAlignment", v0);
        }

        public Builder setPrivacyAlertContentVerticalMargin(int v0) {
            return put("privacyAlertContentVerticalMargin", v0);
        }

        public Builder setPrivacyAlertBtnTextColor(int v0) {
            return put("privacyAlertBtnTextColor", v0);
        }

        public Builder setPrivacyAlertBtnWidth(int v0) {
            return put("privacyAlertBtnWidth", v0);
        }

        public Builder setPrivacyAlertBtnGrivaty(int[] v0) {
            return put("privacyAlertBtnGrivaty", v0);
        }

        public Builder setPrivacyAlertBtnHeigth(int v0) {
            return put("privacyAlertBtnHeigth", v0);
        }

        public Builder setPrivacyAlertBtnBackgroundImgPath(String v0) {
            return put("privacyAlertBtnBackgroundImgPath", v0);
        }

        public Builder setPrivacyAlertEntryAnimation(String v0) {
            return put("privacyAlertEntryAnimation", v0);
        }

        public Builder setPrivacyAlertExitAnimation(String v0) {
            return put("privacyAlertExitAnimation", v0);
        }

        public Builder setDialogHeight(int v0) {
            return put("dialogHeight", v0);
        }

        public Builder setDialogBottom(boolean v0) {
            return put("dialogBottom", v0);
        }

        public Builder setStatusBarHidden(boolean v0) {
            return put("statusBarHidden", v0);
        }

        public Builder setStatusBarColor(int v0) {
            return put("statusBarColor", v0);
        }

        public Builder setWebViewStatusBarColor(int v0) {
            return put("webViewStatusBarColor", v0);
        }

        public Builder setPageBackgroundPath(String v0) {
            return put("pageBackgroundPath", v0);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(values);
        }
    }
}
