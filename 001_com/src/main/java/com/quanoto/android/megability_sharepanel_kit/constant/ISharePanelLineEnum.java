/*
 * Codes 1 to 3 naming the share panel's rows; StringDef with SOURCE retention checks annotated
 * strings only at compile time.
 */
package com.quanoto.android.megability_sharepanel_kit.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        ISharePanelLineEnum.PANEL_LINE_TOOL,
        ISharePanelLineEnum.PANEL_LINE_SOCIAL,
        ISharePanelLineEnum.PANEL_LINE_IM
})
@Retention(RetentionPolicy.SOURCE)

/**
 * 分享面板 区域 1-工具 2-微信、微博、qq（抖音） 3-IM 支付宝、淘宝
 */
public @interface ISharePanelLineEnum {
    String PANEL_LINE_TOOL = "1";
    String PANEL_LINE_SOCIAL = "2";

    String PANEL_LINE_IM = "3";
}
