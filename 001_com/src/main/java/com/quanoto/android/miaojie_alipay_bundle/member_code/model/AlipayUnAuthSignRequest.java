/*
 * MTOP request object with an API name, a version and an appName parameter preset to a short
 * constant.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayUnAuthSignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.mclaren.membercode.unauth.sign2";
    public String VERSION = "1.0";
    public String appName = "MJ";
}
