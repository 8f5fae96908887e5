/*
 * Typed body for the batch user info call. getData is overridden to return the typed
 * MtopTaobaoTaojieBatchQueryUserInfoResponseData, so callers need no cast.
 */
package com.taobao.quatavio.service.busness;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieBatchQueryUserInfoResponse extends BaseOutDo {
    private MtopTaobaoTaojieBatchQueryUserInfoResponseData data;

    public void setData(MtopTaobaoTaojieBatchQueryUserInfoResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTaobaoTaojieBatchQueryUserInfoResponseData getData() {
        return data;
    }
}
