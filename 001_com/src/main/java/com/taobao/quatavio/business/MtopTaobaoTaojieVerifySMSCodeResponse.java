/*
 * Response envelope for the SMS code check, carrying a MtopTaobaoTaojieVerifySMSCodeResponseData
 * payload through its data getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieVerifySMSCodeResponse extends BaseOutDo  {
    private MtopTaobaoTaojieVerifySMSCodeResponseData data;
    public void setData(MtopTaobaoTaojieVerifySMSCodeResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieVerifySMSCodeResponseData getData() {
        return this.data;
    }
}
