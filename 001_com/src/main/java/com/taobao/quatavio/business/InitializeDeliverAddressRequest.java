/*
 * Request for the member login call, with device data filled in from global state when the object
 * is built.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.application.CommonApplication;
import com.taobao.quatavio.etc.GlobalVar;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class InitializeDeliverAddressRequest implements IMTOPDataObject{
    public String API_NAME = "mtop.mos.msc.member.login";

    public String VERSION = "1.0";

    public String source = "MJ";

    /**
     * The token and oaid are read from the static fields once, at construction; later changes to
     * those statics do not reach an instance that already exists.
     */
    public String agooToken = CommonApplication.agooDeviceToken;
    public String imei = "";
    public String oaid = GlobalVar.oaid;
}
