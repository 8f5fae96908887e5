/*
 * Typed response for the rights query. The getData override returns the rights data class instead
 * of BaseOutDo's declared type, and setData is its matching setter.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Api
 ** name: mtop.taobao.xlife.getRights
 ** version: 1.0
 */

public class MtopTaobaoXlifeGetRightsResponse extends BaseOutDo {

    private MtopTaobaoXlifeGetRightsResponseData data;

    @Override
    public MtopTaobaoXlifeGetRightsResponseData getData() {
        return this.data;
    }

    public void setData(MtopTaobaoXlifeGetRightsResponseData data) {
        this.data = data;
    }

}
