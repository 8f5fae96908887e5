/*
 * Request for the signAndTopUp call, carrying an amount, a card number and a template id, with the
 * API name, version "1.0" and two flags.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardsignandtopup;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceSignAndTopUpRequest
        implements IMTOPDataObject {
    /**
     * Each instance starts with these values; the numeric fields below start at 0 and cardNo at
     * null.
     */
    public String API_NAME = "mtop.taobao.xlife.cardinstance.signAndTopUp";

    public String VERSION = "1.0";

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

    /**
     * 模板id
     */
    public long templateId = 0;

}
