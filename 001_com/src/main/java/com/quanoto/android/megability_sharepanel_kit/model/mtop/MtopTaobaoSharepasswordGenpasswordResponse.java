/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of {@code mtop.taobao.sharepassword.genpassword}.
 */
public class MtopTaobaoSharepasswordGenpasswordResponse extends BaseOutDo {
    private MtopTaobaoSharepasswordGenpasswordResponseData data;

    @Override
    public MtopTaobaoSharepasswordGenpasswordResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoSharepasswordGenpasswordResponseData data) {
        this.data = data;
    }
}
