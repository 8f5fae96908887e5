/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of {@code mtop.taobao.sharepassword.querypassword}.
 */
public class MtopTaobaoSharepasswordQuerypasswordResponse extends BaseOutDo {
    private MtopTaobaoSharepasswordQuerypasswordResponseData data;

    @Override
    public MtopTaobaoSharepasswordQuerypasswordResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoSharepasswordQuerypasswordResponseData data) {
        this.data = data;
    }
}
