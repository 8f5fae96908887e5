/*
 * Payload of the after-paid order query response: a QueryOrderAfterPaidInfo model behind its
 * getter and setter, plus a public success flag that starts false.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.QueryOrderAfterPaidInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryOrderAfterPaidResponseData implements IMTOPDataObject {
  private QueryOrderAfterPaidInfo model;
  public boolean success;
  public QueryOrderAfterPaidInfo getModel() {
  
		return model;
  }
  public void setModel(QueryOrderAfterPaidInfo model) {
		this.model = model;
  }
}
