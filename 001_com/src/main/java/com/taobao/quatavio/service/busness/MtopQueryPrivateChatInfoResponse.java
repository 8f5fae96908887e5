/*
 * Typed body for the private chat info call. The listener reads getData().model, and a null data
 * field makes it report failure with 102.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryPrivateChatInfoResponse extends BaseOutDo {
    private MtopQueryPrivateChatInfoResponseData data;

    public void setData(MtopQueryPrivateChatInfoResponseData data) {
        this.data = data;
    }

    @Override
    public MtopQueryPrivateChatInfoResponseData getData() {
        return data;
    }
}
