/*
 * Payload of the queryOrderAfterPaid reply; its one public model field holds the order info.
 */
package com.taobao.shoppingstreets.miaocard.net.mtop.miaocardqueryorderafterpaid;

import com.taobao.shoppingstreets.miaocard.net.info.MiaoCardQueryOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCardinstanceQueryOrderAfterPaidResponseData
        implements IMTOPDataObject {

    /**
     * 返回结果
     */
    public MiaoCardQueryOrderAfterPaidInfo model;

}
