/*
 * Target type for fastjson parsing of the share panel's shareAttributes JSON.
 */
package com.quanoto.android.megability_sharepanel_kit.share.report;

public class ShareAttributesBean {
    public String shareKey;
    public String userId;
    public String itemIds;
    public String attributes;//格式化json串
}
