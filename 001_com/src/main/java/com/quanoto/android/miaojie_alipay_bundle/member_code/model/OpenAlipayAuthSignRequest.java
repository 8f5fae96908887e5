/*
 * MTOP request object carrying only an API name and a version, with no further parameters.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class OpenAlipayAuthSignRequest implements IMTOPDataObject {

    public String API_NAME = "mtop.mos.member.code.auth";
    public String VERSION = "1.0";
}
