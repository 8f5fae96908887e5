/*
 * Promotion payload of five string fields; extraInfo is held as raw text rather than as a parsed
 * object.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIntimeMemberPromotionGetResponseData implements IMTOPDataObject {

    public String tips;
    public String jumpUrl;
    public String type;
    public String slogan;
    public String extraInfo;

}
