/*
 * Holds the signal upload's request data: the API name, version, two flags and the info string the
 * caller fills in before sending.
 */
package com.taobao.quatavio.signal.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class UploadMobilePhoneSignalRequest implements IMTOPDataObject {
    public String  API_NAME   = "mtop.alibaba.mos.ops.infrastructure.api.signal.intensity.log";
    public String  VERSION    = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = false;

    public String info = null;

}
