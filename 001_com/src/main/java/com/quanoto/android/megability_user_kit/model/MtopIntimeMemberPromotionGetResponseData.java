/*
 * Plain data holder for a promotion's type, text fields, extra info string and jump URL.
 */
package com.quanoto.android.megability_user_kit.model;

public class MtopIntimeMemberPromotionGetResponseData {
    public String type;
    public String slogan;
    public String tips;
    public String extraInfo;
    public String jumpUrl;
}
