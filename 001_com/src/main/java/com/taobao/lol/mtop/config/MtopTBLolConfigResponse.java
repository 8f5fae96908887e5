/*
 * Response holder for the config call whose getData override returns the typed payload stored by
 * setData, or null if never set.
 */
package com.taobao.lol.mtop.config;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTBLolConfigResponse extends BaseOutDo {
    private MtopTBLolConfigResponseData data;

    public void setData(MtopTBLolConfigResponseData data) {
        this.data = data;
    }

    @Override
    public MtopTBLolConfigResponseData getData() {
        return data;
    }


}
