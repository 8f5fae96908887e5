/*
 * Request for version 2.0 of the user extra-info call, with flag, user_id and asac inputs; ecode
 * and session are both required.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieUserExtraInfoRequest implements IMTOPDataObject
{
    public String API_NAME = "mtop.taobao.taojie.userExtraInfo";
    public String VERSION = "2.0";
    public boolean NEED_ECODE=true;
    public boolean NEED_SESSION=true;
    public java.lang.String flag=null;
    public long user_id=0;
    public java.lang.String asac=null;

}
