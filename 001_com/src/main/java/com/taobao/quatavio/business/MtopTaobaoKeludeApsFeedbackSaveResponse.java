package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to a feedback entry; data is null when the reply has none.
 */
public class MtopTaobaoKeludeApsFeedbackSaveResponse extends BaseOutDo {
    private MtopTaobaoKeludeApsFeedbackSaveResponseData data;

    @Override
    public MtopTaobaoKeludeApsFeedbackSaveResponseData getData() {
        return data;
    }

    public void setData(MtopTaobaoKeludeApsFeedbackSaveResponseData data) {
        this.data = data;
    }
}
