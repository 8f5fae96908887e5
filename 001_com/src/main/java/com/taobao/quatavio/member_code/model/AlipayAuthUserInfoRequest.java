/*
 * MTOP request object naming an API and version and sending a fixed source field with it.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthUserInfoRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.alibaba.mos.card.mdfq.authaccount.url";
    public String VERSION = "1.0";
    public String source = "miaojie";
}
