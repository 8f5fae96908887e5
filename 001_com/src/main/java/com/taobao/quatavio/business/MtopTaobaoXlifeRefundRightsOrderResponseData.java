/*
 * Payload of the rights order refund response: a RefundRightsOrderInfo model with its getter and
 * setter, and a public success flag that starts false.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.RefundRightsOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRefundRightsOrderResponseData implements IMTOPDataObject {
  private RefundRightsOrderInfo model;
  public boolean success;
  public RefundRightsOrderInfo getModel() {
  
		return model;
  }
  public void setModel(RefundRightsOrderInfo model) {
		this.model = model;
  }
}
