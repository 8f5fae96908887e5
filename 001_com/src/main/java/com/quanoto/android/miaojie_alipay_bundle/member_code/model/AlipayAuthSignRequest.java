/*
 * MTOP request object that sends only an API name and version, with no other parameters.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthSignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.mos.mospay.alipayauth.sign";
    public String VERSION = "1.0";
}
