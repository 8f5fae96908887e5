/*
 * MTOP request object that holds just an API name and a version and no other parameters.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class OpenAlipayUnAuthSignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.mos.member.code.auth.cancel";
    public String VERSION = "1.0";
}
