/*
 * MTOP request object whose one parameter, authCodes, is a single string that stays null until the
 * caller sets it.
 */
package com.quanoto.android.miaojie_alipay_bundle.member_code.model;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class LastWait4ConfirmOrderAndCheckRiskRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.queryLastWait4ConfirmOrderAndCheckRisk";
    public String VERSION = "1.0";
    public String authCodes;
}
