/*
 * Request for the topUp call, sending an amount and a card number with the API name and two flags
 * set true.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardtopup;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceTopUpRequest
        implements IMTOPDataObject {
    public String API_NAME = "mtop.taobao.xlife.cardinstance.topUp";

    /**
     * This request uses "2.0", while the other requests shown use "1.0".
     */
    public String VERSION = "2.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    /**
     * 充值金额
     */
    public long amount = 0;

    /**
     * 卡号
     */
    public String cardNo = null;

}
