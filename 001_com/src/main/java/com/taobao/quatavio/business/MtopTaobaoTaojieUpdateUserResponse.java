/*
 * Response envelope for the user update, carrying one MtopTaobaoTaojieUpdateUserResponseData
 * payload through its data getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieUpdateUserResponse extends BaseOutDo  {
    private MtopTaobaoTaojieUpdateUserResponseData data;
    public void setData(MtopTaobaoTaojieUpdateUserResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieUpdateUserResponseData getData() {
        return this.data;
    }
}
