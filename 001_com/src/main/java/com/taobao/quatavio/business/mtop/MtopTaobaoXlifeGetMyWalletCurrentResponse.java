/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoXlifeGetMyWalletCurrentResponseData payload
 * stays null until setData stores it and getData returns it.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeGetMyWalletCurrentResponse extends BaseOutDo {

	private MtopTaobaoXlifeGetMyWalletCurrentResponseData data;

 	public MtopTaobaoXlifeGetMyWalletCurrentResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoXlifeGetMyWalletCurrentResponseData data) {
		this.data = data;
	}
}
