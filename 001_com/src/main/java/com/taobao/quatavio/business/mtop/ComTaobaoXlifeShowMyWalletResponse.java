/*
 * Response wrapper extending BaseOutDo whose payload, a ComTaobaoXlifeShowMyWalletResponseData, is
 * null until setData stores it and getData returns it.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class ComTaobaoXlifeShowMyWalletResponse extends BaseOutDo{

	private ComTaobaoXlifeShowMyWalletResponseData data;
 	public ComTaobaoXlifeShowMyWalletResponseData getData() {
		return this.data;
	}

	public void setData(ComTaobaoXlifeShowMyWalletResponseData data) {
		this.data = data;
	}
}
