/*
 * Typed reply class for the group chat info query; getData narrows BaseOutDo's return type to
 * MtopQueryGroupChatInfoResponseData.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopQueryGroupChatInfoResponse extends BaseOutDo {
    private MtopQueryGroupChatInfoResponseData data;

    public void setData(MtopQueryGroupChatInfoResponseData data) {
        this.data = data;
    }

    @Override
    public MtopQueryGroupChatInfoResponseData getData() {
        return data;
    }
}
