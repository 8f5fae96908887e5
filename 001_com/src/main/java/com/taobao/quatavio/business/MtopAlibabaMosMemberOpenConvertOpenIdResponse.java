/*
 * Typed response for the convertOpenId call: setData stores the payload object and the overriding
 * getData returns that same reference, or null until it is set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAlibabaMosMemberOpenConvertOpenIdResponse extends BaseOutDo {

    private MtopAlibabaMosMemberOpenConvertOpenIdResponseData data;

    public void setData(MtopAlibabaMosMemberOpenConvertOpenIdResponseData data) {
        this.data=data;
    }

    @Override
    public MtopAlibabaMosMemberOpenConvertOpenIdResponseData getData() {
        return this.data;
    }

}
