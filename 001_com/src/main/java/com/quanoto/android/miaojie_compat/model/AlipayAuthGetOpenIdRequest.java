/*
 * Request data object for an MTOP call, with API name, version "1.0" and an authCode that starts
 * empty.
 */
package com.quanoto.android.miaojie_compat.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthGetOpenIdRequest implements IMTOPDataObject{

        public String API_NAME = "mtop.mos.member.get.alipay.openid";

        public String VERSION = "1.0";

        public String authCode = "";

}
