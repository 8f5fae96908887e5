/*
 * Payload of the rights refund query response: a RightsRefundOrderAfterPaidInfo model reached
 * through getModel and setModel, and a public success flag that starts false.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.RightsRefundOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryRightsRefundOrderAfterPaidResponseData implements IMTOPDataObject {
  private RightsRefundOrderAfterPaidInfo model;
  public boolean success;
  public RightsRefundOrderAfterPaidInfo getModel() {
  
		return model;
  }
  public void setModel(RightsRefundOrderAfterPaidInfo model) {
		this.model = model;
  }
}
