/*
 * Holds the parameters of the receive call, with the ecode and session flags on. The snapshot id
 * and count default to 0 and the auth code defaults to empty.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 *  Api
 ** name: mtop.taobao.xlife.receive
 ** version: 1.0
 */
public class MtopTaobaoXlifeReceiveRequest implements IMTOPDataObject {

    //API名字
    public String API_NAME = "mtop.taobao.xlife.receive";
    //API版本
    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public long snapshotId = 0;

    public long num = 0;

    /**
     * Defaults to 9, not 0 as in the rights request, so a receive request whose mall is never set
     * sends 9.
     */
    public long mallId = 9;

    public String authCode = "";


}
