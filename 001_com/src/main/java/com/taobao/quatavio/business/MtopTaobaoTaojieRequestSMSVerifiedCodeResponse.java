/*
 * Response envelope for the SMS verification-code request, wrapping a
 * MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData payload set and read through the data
 * accessors.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieRequestSMSVerifiedCodeResponse extends BaseOutDo  {
    private MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data;
    public void setData(MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieRequestSMSVerifiedCodeResponseData getData() {
        return this.data;
    }
}
