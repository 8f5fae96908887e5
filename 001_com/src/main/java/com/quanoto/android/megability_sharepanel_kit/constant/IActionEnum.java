/*
 * Lists the share panel's action codes as string constants, 0 to 10 and 100 to 105, and limits
 * String values annotated with this type to them.
 */
package com.quanoto.android.megability_sharepanel_kit.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention keeps the check to lint and compile time; at runtime these are plain strings,
 * as in the SAVE_ALL_IMG lookup in the screenshot fragment's loadMiaoCode.
 */
@StringDef({
        IActionEnum.SHOW_PANEL,
        IActionEnum.WECHAT,
        IActionEnum.WECHAT_CIRCLE,
        IActionEnum.DINGDING,
        IActionEnum.QQ_SPACE,
        IActionEnum.QQ_FRIEND,
        IActionEnum.WEIBO,
        IActionEnum.QRCODE,
        IActionEnum.SAVE_ALL_IMG,
        IActionEnum.SHARE_MULTI_IMG,
        IActionEnum.SHARE_SINGLE_IMG,
        IActionEnum.WX_MINI_IMAGE,
        IActionEnum.MODIFY_PRICE,
        IActionEnum.MJPASSWORD,
        IActionEnum.SAVE_SINGLE_IMG,
        IActionEnum.COPY_LINK,
        IActionEnum.MY_CUSTOMER
})
@Retention(RetentionPolicy.SOURCE)

/**
 * 记录分享的各个选项
 */
public @interface IActionEnum {
    /**
     * 弹出面板
     */
    String SHOW_PANEL = "0";
    /**
     * 分享到微信好友
     */
    String WECHAT = "1";
    /**
     * 分享到微信朋友圈
     */
    String WECHAT_CIRCLE = "2";
    /**
     * 分享到钉钉
     */
    String DINGDING = "3";
    /**
     * 分享到qq空间
     */
    String QQ_SPACE = "4";
    /**
     * 分享到qq好友
     */
    String QQ_FRIEND = "5";
    /**
     * 分享到微博
     */
    String WEIBO = "6";
    /**
     * 显示分享二维码
     */
    String QRCODE = "7";
    /**
     * 保存所有分享图片
     */
    String SAVE_ALL_IMG = "8";
    /**
     * 分享当前页面 以多图形式（图文合一转图片）
     */
    String SHARE_MULTI_IMG = "9";
    /**
     * 选择单张图片分享进入会话
     */
    String SHARE_SINGLE_IMG = "10";
    /**
     * 小程序直播图片
     */
    String WX_MINI_IMAGE = "100";
    /**
     * 修改优惠券金额
     */
    String MODIFY_PRICE = "101";
    /**
     * 密本
     */
    String MJPASSWORD = "102";
    /**
     * 保存当前页图片
     */
    String SAVE_SINGLE_IMG = "103";
    /**
     * 分享链接
     */
    String COPY_LINK = "104";
    /**
     * 查看我的客户
     */
    String MY_CUSTOMER = "105";
}
