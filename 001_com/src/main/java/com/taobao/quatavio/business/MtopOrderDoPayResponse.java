/*
 * Typed response for doPay; getData returns the MtopOrderDoPayResponseData set through setData, or
 * null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopOrderDoPayResponse extends BaseOutDo {

    private MtopOrderDoPayResponseData data;

    public void setData(MtopOrderDoPayResponseData data){
        this.data=data;
    }

    @Override
    public MtopOrderDoPayResponseData getData() {
        return data;
    }
}
