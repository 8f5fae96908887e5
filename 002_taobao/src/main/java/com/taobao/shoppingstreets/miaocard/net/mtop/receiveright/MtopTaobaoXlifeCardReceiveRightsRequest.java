/*
 * Request for the receiveRights call, which sends a single rights snapshot id with the API name,
 * version "1.0" and two flags.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.receiveright;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardReceiveRightsRequest
        implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.card.receiveRights";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    /**
     * rightsSnapShotId below starts at 0 until the caller sets it.
     */
    public boolean NEED_SESSION = true;

    /**
     * 领取权益快照id
     */
    public long rightsSnapShotId = 0;

}
