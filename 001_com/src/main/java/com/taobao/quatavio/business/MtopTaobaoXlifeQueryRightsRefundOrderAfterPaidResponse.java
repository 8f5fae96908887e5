/*
 * Typed response for the rights refund after-paid query, with the payload in data; getData returns
 * null until the response layer has set it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponse extends BaseOutDo {
	
  private MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData data;
  public MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData getData() {
	return data;
  }
  public void setData(MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData data) {
  	this.data = data;
  }

}
