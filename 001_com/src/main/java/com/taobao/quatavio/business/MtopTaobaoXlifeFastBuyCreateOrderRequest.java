/*
 * Request that creates a fast-buy order, needing ECODE and a session and carrying the fees, trade
 * number, subject and store.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Fee and store fields default to 0 and string fields to null until the caller sets them.
 */
public class MtopTaobaoXlifeFastBuyCreateOrderRequest  implements IMTOPDataObject{

    /**
     * 接口名称
     */
    public String API_NAME = "mtop.taobao.xlife.fastBuyCreateOrder";

    /**
     * 版本号
     */
    public String VERSION = "1.0";

    /**
     * 是否需要ECODE
     */
    public boolean NEED_ECODE = true;

    /**
     * 是否需要Session
     */
    public boolean NEED_SESSION = true;

    /**
     * 总金额
     */
    public long totalFee = 0;
    /**
     * 交易号
     */
    public String tradeNo = null;
    /**
     * 商品描述
     */
    public String subject = null;

    /**
     * 不计入优惠的金额
     */
    public long undiscountableFee = 0;
    /**
     * store id
     */
    public long storeId = 0;
}
