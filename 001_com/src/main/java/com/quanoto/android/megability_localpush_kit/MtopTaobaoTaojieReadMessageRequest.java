/*
 * Request object for the mtop message-read call; the Mtop SDK reads its public fields to build the
 * request.
 */
package com.quanoto.android.megability_localpush_kit;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieReadMessageRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.taojie.readMessage";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = true;
    public boolean NEED_SESSION = true;

    /**
     * Set by SubscribeRemindActivity to the decimal string of the message id.
     */
    public String message_id;

    public String extraData = null;
}
