package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.BrandDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Reply to the brand page request; data is null when the reply has none.
 */
public class MtopTaobaoTaojieGetBrandMainPageResponse extends BaseOutDo {
    private BrandDetailResult data;

    @Override
    public BrandDetailResult getData() {
        return data;
    }

    public void setData(BrandDetailResult data) {
        this.data = data;
    }
}
