/*
 * Response wrapper for the code-based discount call, extending the library's BaseOutDo. Its data
 * field holds the typed payload and stays null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData data;	
	public void setData(MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieParkingAddDiscountInfoByCodeResponseData getData() {
		return this.data;
	}	
}
