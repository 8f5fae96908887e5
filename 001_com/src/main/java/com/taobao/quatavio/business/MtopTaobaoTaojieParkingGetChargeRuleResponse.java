/*
 * Response wrapper for the charge-rule query. It extends BaseOutDo and keeps the typed payload in
 * data, which is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieParkingGetChargeRuleResponse extends BaseOutDo {

	private MtopTaobaoTaojieParkingGetChargeRuleResponseData data;	
	public void setData(MtopTaobaoTaojieParkingGetChargeRuleResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieParkingGetChargeRuleResponseData getData() {
		return this.data;
	}	
}
