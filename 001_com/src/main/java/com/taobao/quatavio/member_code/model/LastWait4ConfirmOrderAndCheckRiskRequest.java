/*
 * MTOP request object naming an API and version; authCodes is the only caller-set field and stays
 * null until set.
 */
package com.taobao.quatavio.member_code.model;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class LastWait4ConfirmOrderAndCheckRiskRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.taobao.xlife.queryLastWait4ConfirmOrderAndCheckRisk";
    public String VERSION = "1.0";
    public String authCodes;
}
