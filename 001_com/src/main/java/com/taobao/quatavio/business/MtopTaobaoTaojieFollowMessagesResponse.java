/*
 * Response wrapper for the follow-message query that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieFollowMessagesResponse extends BaseOutDo {
	private MtopTaobaoTaojieFollowMessagesResponseData data;

    public void setData(MtopTaobaoTaojieFollowMessagesResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieFollowMessagesResponseData getData() {
        return this.data;
    }
}
