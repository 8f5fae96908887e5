/*
 * Request for the member location save API, version 1.0, with ECODE and SESSION on. lng and lat
 * start at 0, deviceId as an empty string and userNumbId as null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopSaveNewLocationRequest implements IMTOPDataObject {

    public String  API_NAME = "mtop.mos.msc.member.location.save";
    public String  VERSION  = "1.0";

    public boolean NEED_ECODE   = true;
    public boolean NEED_SESSION = true;

    public double lng = 0; //经度
    public double lat = 0; //纬度
    public String deviceId =""; //手机标示
    public String userNumbId = null;

}
