/*
 * Typed response for the wallet-history call. The getData override narrows BaseOutDo's return type
 * to the wallet-history data class, so callers read it without a cast.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetMyWalletHistoryResponse extends BaseOutDo {


    private MtopTaobaoXlifeGetMyWalletHistoryResponseData data;

    @Override
    public MtopTaobaoXlifeGetMyWalletHistoryResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetMyWalletHistoryResponseData data) {
        this.data = data;
    }

}
