/*
 * MTOP request object naming its API and version, carrying one Alipay auth code that defaults to
 * an empty string.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthGetOpenIdRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.mos.member.get.alipay.openid";
    public String VERSION = "1.0";
    public String authCode = "";
}
