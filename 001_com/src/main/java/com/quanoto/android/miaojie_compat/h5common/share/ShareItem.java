/*
 * Serializable data holder for one share request. It carries text, title, link, image and
 * mini-program fields, a list of targets and a nested attributes bean. It has no logic: every
 * field is public and is filled in by whoever builds it. platform starts at 0 and imOpen starts at
 * 1. Each other instance field starts null.
 */
package com.quanoto.android.miaojie_compat.h5common.share;

import java.io.Serializable;
import java.util.List;

public class ShareItem implements Serializable {
    /**
     * Static but not final, so the value is shared by all instances and can be reassigned.
     */
    public static String COPY = "copy";
    public String wxMiniProgram;
    public String showHeader;
    public String shortLink;
    public String options;
    public List<String> targets;
    public int platform = 0;
    public String content;
    public String title;
    public String pic;
    public String url;
    public String urlForCopy;
    public String modifyPriceUrl;
    public String shareType;
    public String text;
    public String openAppName;
    public String extendInfo;
    public int imOpen = 1;
    public String customer;
    public String shareContentType;
    public String imgData;
    public String itemId;
    public String images;
    public String wxMiniProgramImageContent;
    public String wxMiniProgramQrImage;
    public String imgContent;
    public ShareAttributesBean shareAttributes;

    /**
     * Implements Serializable so that a ShareItem holding one can itself be serialized.
     */
    public static class ShareAttributesBean implements Serializable {
        public String userId;
        public String shareKey;
        public String itemIds;
        public String attributes;
    }


}
