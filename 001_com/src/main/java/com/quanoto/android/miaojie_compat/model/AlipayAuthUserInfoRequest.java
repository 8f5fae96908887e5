/*
 * Request data object for an MTOP call, with API name, version "1.0" and a source that defaults to
 * "miaojie".
 */
package com.quanoto.android.miaojie_compat.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class AlipayAuthUserInfoRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.alibaba.mos.card.mdfq.authaccount.url";

    public String VERSION = "1.0";

    public String source = "miaojie";

}
