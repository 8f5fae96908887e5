/*
 * Request for the queryOrderAfterPaid call, sending a trade number and a query count with the API
 * name, version "1.0" and two flags set true.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidRequest
        implements IMTOPDataObject {
    /**
     * The Java field names below are uppercase constants in style but are plain mutable instance
     * fields.
     */
    public String API_NAME = "mtop.taobao.xlife.cardinstance.queryOrderAfterPaid";

    public String VERSION = "1.0";

    public boolean NEED_ECODE = true;

    public boolean NEED_SESSION = true;

    /**
     * 交易号
     */
    public String tradeNo = null;

    /**
     * 查询次数，第一次为0
     */
    public long queryCount = 0;

}
