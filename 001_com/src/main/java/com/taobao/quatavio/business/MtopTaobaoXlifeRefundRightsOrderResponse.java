/*
 * Typed response for the rights order refund, with the payload in data; getData returns null until
 * the response layer sets it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeRefundRightsOrderResponse extends BaseOutDo {
	
  private MtopTaobaoXlifeRefundRightsOrderResponseData data;
  public MtopTaobaoXlifeRefundRightsOrderResponseData getData() {
	return data;
  }
  public void setData(MtopTaobaoXlifeRefundRightsOrderResponseData data) {
  	this.data = data;
  }

}
