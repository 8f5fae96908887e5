/* Stand-in for the app's share-password mtop models (com.quanoto.android.megability_sharepanel_kit.model.mtop.*), not in the tree: requests named after their class, answered through the mtop stand-in. See README. */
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
