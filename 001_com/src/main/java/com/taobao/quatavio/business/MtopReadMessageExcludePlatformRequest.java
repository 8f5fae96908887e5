/*
 * Request for the readmessage API, version 1.0, with ECODE and SESSION on. It carries public
 * message_id and extraData strings that start null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopReadMessageExcludePlatformRequest implements IMTOPDataObject {

    public String API_NAME  = "mtop.mos.tmc.client.readmessage";
    public String VERSION   = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    public String message_id = null;
    public String extraData = null;
}
