/*
 * Typed response for the paycode order query; getData returns the
 * MtopO2oOrderManagerQueryOrderByPaycodeResponseData last given to setData, or null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopO2oOrderManagerQueryOrderByPaycodeResponse extends BaseOutDo {

    private MtopO2oOrderManagerQueryOrderByPaycodeResponseData data;

    public void setData(MtopO2oOrderManagerQueryOrderByPaycodeResponseData data){
        this.data=data;
    }

    @Override
    public MtopO2oOrderManagerQueryOrderByPaycodeResponseData getData() {
        return data;
    }
}
