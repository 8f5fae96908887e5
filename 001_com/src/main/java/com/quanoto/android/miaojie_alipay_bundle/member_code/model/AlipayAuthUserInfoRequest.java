/*
 * MTOP request object with an API name, a version and a source field preset to a fixed constant.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthUserInfoRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.mos.card.mdfq.authaccount.url";
    public String VERSION = "1.0";
    public String source = "miaojie";
}
