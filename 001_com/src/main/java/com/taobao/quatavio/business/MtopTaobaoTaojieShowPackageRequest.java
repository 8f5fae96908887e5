/*
 * Request for the showPackage call, needing ecode and session and carrying one boolean flag, false
 * by default.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieShowPackageRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.showPackage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE=true;
    public boolean NEED_SESSION=true;
    public boolean flag=false;

}
