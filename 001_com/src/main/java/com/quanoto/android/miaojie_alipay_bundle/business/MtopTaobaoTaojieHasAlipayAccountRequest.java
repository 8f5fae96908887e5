/*
 * Request object with no parameters: its public fields only name the hasAlipayAccount API, give
 * version 2.0 and set both flags true.
 */
package com.quanoto.android.miaojie_alipay_bundle.business;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieHasAlipayAccountRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.hasAlipayAccount";
    public String VERSION = "2.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;
}
