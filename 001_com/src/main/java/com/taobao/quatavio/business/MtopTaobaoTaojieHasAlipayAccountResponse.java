/*
 * Response wrapper for the HasAlipayAccount call that adds one data field to BaseOutDo, read and
 * written through a plain getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieHasAlipayAccountResponse extends BaseOutDo {
	private MtopTaobaoTaojieHasAlipayAccountResponseData data;

    public void setData(MtopTaobaoTaojieHasAlipayAccountResponseData data) {
        this.data = data;
    }
    public MtopTaobaoTaojieHasAlipayAccountResponseData getData() {
        return this.data;
    }
}
