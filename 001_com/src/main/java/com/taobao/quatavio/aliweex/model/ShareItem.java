/*
 * Serializable bag of share parameters, almost all strings, filled by direct public field access.
 * Only platform and imOpen have defaults, 0 and 1, so every other field is null until set.
 */
package com.taobao.quatavio.aliweex.model;

import java.io.Serializable;

public class ShareItem implements Serializable {
    public static String COPY = "copy";
    public int platform = 0;
    public String shareType;
    public String shareContentType;
    public String title;
    public String url;
    public String text;
    public String pic;
    public String content;
    public String imgData;//图片base64
    public String imgContent;
    public int imOpen = 1;
    public ShareAttributesBean shareAttributes;//自定义属性
    public String customer;//自定义平台名字
    public String options;//拓展字段，json格式字符串
    public String wxMiniProgram;//微信小程序入口
    public String wxMiniProgramQrImage;//微信小程序码地址，url
    public String wxMiniProgramImageContent;//微信小程序码路径
    public String modifyPriceUrl;
    public String urlForCopy;//拷贝链接
    public String showHeader;//是否显示头部
    public String openAppName;
    public String itemId;
    public String images;//分享图片链接
    public String extendInfo;//扩展信息



    /**
     * Must also be Serializable, since it is held in the shareAttributes field and is written
     * whenever a ShareItem is serialized.
     */
    public static class ShareAttributesBean implements Serializable {
        public String shareKey;
        public String itemIds;
        public String userId;
        public String attributes;
    }
}
