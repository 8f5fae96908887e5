/* The share-password mtop models (requests named after their class), written from their callers. */
package com.quanoto.android.megability_sharepanel_kit.model.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer of {@code mtop.taobao.sharepassword.judgepassword}.
 */
public class MtopTaobaoSharepasswordJudgepasswordResponse extends BaseOutDo {
    private MtopTaobaoSharepasswordJudgepasswordResponseData data;

    @Override
    public MtopTaobaoSharepasswordJudgepasswordResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoSharepasswordJudgepasswordResponseData data) {
        this.data = data;
    }
}
