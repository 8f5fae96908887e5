/*
 * MTOP request object that only names an API and version and sends no parameters.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthSignRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.mos.mospay.alipayauth.sign";
    public String VERSION = "1.0";
}
