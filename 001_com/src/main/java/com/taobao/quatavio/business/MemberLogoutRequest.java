/*
 * Request for the member logout call, carrying the API name, version, a fixed source value and the
 * device token.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.application.CommonApplication;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MemberLogoutRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.mos.msc.member.logout";
    public String VERSION = "1.0";
    public String source = "MJ";
    /**
     * Copied from the static field when each request object is created.
     */
    public String agooToken = CommonApplication.agooDeviceToken;
}
