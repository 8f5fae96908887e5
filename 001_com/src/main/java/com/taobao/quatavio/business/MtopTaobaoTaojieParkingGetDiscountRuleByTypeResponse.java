/*
 * Response wrapper for the discount-rule-by-type query. It extends BaseOutDo and reaches its
 * payload only through getData and setData, and data is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData data;	
	public void setData(MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieParkingGetDiscountRuleByTypeResponseData getData() {
		return this.data;
	}	
}
