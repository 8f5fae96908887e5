/*
 * Response wrapper for the system-messages call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieMessagesResponse extends BaseOutDo {
	private MtopTaobaoTaojieMessagesResponseData data;

    public void setData(MtopTaobaoTaojieMessagesResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieMessagesResponseData getData() {
        return this.data;
    }
}
