/*
 * Typed response for the after-paid order query, with the payload in data; getData returns null
 * until the response layer sets it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeQueryOrderAfterPaidResponse extends BaseOutDo {
	
  private MtopTaobaoXlifeQueryOrderAfterPaidResponseData data;
  public MtopTaobaoXlifeQueryOrderAfterPaidResponseData getData() {
	return data;
  }
  public void setData(MtopTaobaoXlifeQueryOrderAfterPaidResponseData data) {
  	this.data = data;
  }

}
