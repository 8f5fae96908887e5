/* Stand-in for the app's share-password mtop models (com.quanoto.android.megability_sharepanel_kit.model.mtop.*), not in the tree: requests named after their class, answered through the mtop stand-in. See README. */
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
