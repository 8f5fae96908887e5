/*
 * MTOP request object with an API name, a version and one scope parameter preset to auth_user.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthUserInfoV2Request implements IMTOPDataObject {
    public String API_NAME = "mtop.moscloud.member.alipay.auth.url";
    public String VERSION = "1.0";
    public String scope = "auth_user";
}
