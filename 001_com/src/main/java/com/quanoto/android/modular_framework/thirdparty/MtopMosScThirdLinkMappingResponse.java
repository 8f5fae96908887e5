package com.quanoto.android.modular_framework.thirdparty;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

/**
 * The answer to {@link MtopMosScThirdLinkMappingRequest}: the app link that a third-party link maps
 * to.
 */
public class MtopMosScThirdLinkMappingResponse extends BaseOutDo {

    private MtopMosScThirdLinkMappingResponseData data;

    @Override
    public MtopMosScThirdLinkMappingResponseData getData() {
        return data;
    }

    public void setData(MtopMosScThirdLinkMappingResponseData data) {
        this.data = data;
    }
}
