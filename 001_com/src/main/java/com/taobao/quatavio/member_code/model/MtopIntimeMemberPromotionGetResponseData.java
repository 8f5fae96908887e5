/*
 * Promotion payload of five string fields; extraInfo arrives as a raw string, not a parsed object.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopIntimeMemberPromotionGetResponseData implements IMTOPDataObject {
    public String type;
    public String tips;
    public String jumpUrl;
    public String extraInfo;
    public String slogan;
}
