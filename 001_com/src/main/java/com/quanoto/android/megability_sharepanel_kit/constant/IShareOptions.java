/*
 * Share option codes with their own numbering, restricted at source level by StringDef.
 */
package com.quanoto.android.megability_sharepanel_kit.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        IShareOptions.COPY_LINK,
        IShareOptions.MJ_PASSWORD,
        IShareOptions.MODIFY_PRICE,
        IShareOptions.SHARE_IM
})
@Retention(RetentionPolicy.SOURCE)

/**
 * 记录分享的各个选项
 */
public @interface IShareOptions {
    // These differ from IActionEnum's same-named codes (104, 102, 101), and 5 equals QQ_FRIEND
    // there, so the two sets cannot be mixed.
    String COPY_LINK = "5";
    String MJ_PASSWORD = "8";
    String MODIFY_PRICE = "12";
    /**
     * 分享到im
     */
    String SHARE_IM = "10";
}
