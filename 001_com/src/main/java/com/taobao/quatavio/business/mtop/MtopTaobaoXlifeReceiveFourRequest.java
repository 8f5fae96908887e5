/*
 * Input for version 4.0 of the receive call. It sets both ECODE and SESSION, and sends the
 * snapshot id as a string and a count of "1".
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * 领取request
 */
public class MtopTaobaoXlifeReceiveFourRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.receive";
    public String VERSION = "4.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String snapshotId = "";
    public String num = "1";
    public long mallId = 0;
    public String sendCouponChannel = "";
}
