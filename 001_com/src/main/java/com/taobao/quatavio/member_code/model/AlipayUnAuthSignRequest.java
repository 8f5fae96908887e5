/*
 * MTOP request object naming an API and version and sending a fixed appName field with it.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayUnAuthSignRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.mclaren.membercode.unauth.sign2";
    public String VERSION = "1.0";
    public String appName = "MJ";
}
