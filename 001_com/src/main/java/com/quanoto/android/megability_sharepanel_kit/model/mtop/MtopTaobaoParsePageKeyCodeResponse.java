/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of {@code mtop.taobao.parse.page.keycode}.
 */
public class MtopTaobaoParsePageKeyCodeResponse extends BaseOutDo {
    private MtopTaobaoParsePageKeyCodeResponseData data;

    @Override
    public MtopTaobaoParsePageKeyCodeResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoParsePageKeyCodeResponseData data) {
        this.data = data;
    }
}
