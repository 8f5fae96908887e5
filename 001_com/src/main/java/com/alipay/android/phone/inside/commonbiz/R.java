package com.alipay.android.phone.inside.commonbiz;

/**
 * Aliases for the resources of the portal package.
 * 
 */
public final class R {

    public static final class style {
        public static final int InsideTransparentTheme = com.alipay.android.phone.inside.portal.R.style.InsideTransparentTheme;
    }

    public static final class layout {
        public static final int alipay_ins_account_uniformity_layout = com.alipay.android.phone.inside.portal.R.layout.alipay_ins_account_uniformity_layout;
        public static final int alipay_ins_login_expire = com.alipay.android.phone.inside.portal.R.layout.alipay_ins_login_expire;
    }

    public static final class id {
        public static final int button_ll = com.alipay.android.phone.inside.portal.R.id.button_ll;
        public static final int ensure = com.alipay.android.phone.inside.portal.R.id.ensure;
    }

    public static final class drawable {
        public static final int alipay_ins_account_uniformity_button_bg = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_account_uniformity_button_bg;
        public static final int alipay_ins_account_uniformity_button_text = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_account_uniformity_button_text;
        public static final int alipay_ins_account_uniformity_dialog_bg = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_account_uniformity_dialog_bg;
        public static final int alipay_ins_account_uniformity_pressed_bg = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_account_uniformity_pressed_bg;
        public static final int alipay_ins_login_expire_button_bg = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_login_expire_button_bg;
        public static final int alipay_ins_login_expire_button_text = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_login_expire_button_text;
        public static final int alipay_ins_login_expire_dialog_bg = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_login_expire_dialog_bg;
        public static final int alipay_ins_login_expire_pressed_bg = com.alipay.android.phone.inside.portal.R.drawable.alipay_ins_login_expire_pressed_bg;
    }

    public static final class color {
        public static final int alipay_ins_account_bg = com.alipay.android.phone.inside.portal.R.color.alipay_ins_account_bg;
        public static final int alipay_ins_login_bg = com.alipay.android.phone.inside.portal.R.color.alipay_ins_login_bg;
    }
}
