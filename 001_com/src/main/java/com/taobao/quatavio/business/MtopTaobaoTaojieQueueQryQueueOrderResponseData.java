/*
 * Payload of the queue-order query: a public success flag plus a private list of QueueOrderInfo
 * entries that stays null until setData is called.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.QueueOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryQueueOrderResponseData implements IMTOPDataObject {
    public boolean success;
    private java.util.ArrayList<QueueOrderInfo> data;
    public java.util.ArrayList<QueueOrderInfo> getData() {
        return data;
    }

    public void setData(java.util.ArrayList<QueueOrderInfo> data) {
        this.data = data;
    }
}
