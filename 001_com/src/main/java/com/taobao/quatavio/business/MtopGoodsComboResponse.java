/*
 * Typed response for the combo query; getData returns the MtopGoodsComboResponseData that setData
 * last stored, or null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGoodsComboResponse extends BaseOutDo {
    private MtopGoodsComboResponseData data;

    public void setData(MtopGoodsComboResponseData data){
        this.data = data;
    }

    @Override
    public MtopGoodsComboResponseData getData() {
        return data;
    }
}
