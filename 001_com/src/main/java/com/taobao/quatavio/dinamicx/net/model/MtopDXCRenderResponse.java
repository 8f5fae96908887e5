/*
 * Holds the typed payload of an MTOP render call; getData overrides the base getter to return
 * MtopDXCRenderResponseData directly.
 */
package com.taobao.quatavio.dinamicx.net.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopDXCRenderResponse extends BaseOutDo {
    private MtopDXCRenderResponseData data;

    public void setData(MtopDXCRenderResponseData data) {
        this.data = data;
    }

    @Override
    public MtopDXCRenderResponseData getData() {
        return data;
    }
}
