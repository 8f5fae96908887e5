/*
 * Request for the queryOrderByPaycode API, version 3.0, with ECODE and SESSION on. All its fields
 * are public, and the parameters appName, payCodes and tabCode start null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopO2oOrderManagerQueryOrderByPaycodeRequest implements IMTOPDataObject {
    public String API_NAME ="mtop.o2o.orderManager.queryOrderByPaycode";
    public String VERSION = "3.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String appName  = null;
    public String payCodes = null;
    public String tabCode  = null;
}
