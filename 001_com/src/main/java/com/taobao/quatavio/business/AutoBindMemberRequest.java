/*
 * Parameters for binding a member by phone number. The phone number defaults to empty, with fixed
 * defaults of source "MJ" and mallId "0".
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class AutoBindMemberRequest implements IMTOPDataObject {

    public String phoneNo = "";

    public String API_NAME = "mtop.mos.member.bind";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public  String source = "MJ";
    public  String mallId  = "0";
}
