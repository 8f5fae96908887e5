/*
 * Payload of the rights selection recalculation response: a Recal2RightsModelInfo model with its
 * getter and setter, and a public success flag that starts false.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.Recal2RightsModelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeRecalRightsSelectionResponseData implements IMTOPDataObject {
  private Recal2RightsModelInfo model;
  public boolean success;
  public Recal2RightsModelInfo getModel() {
  
		return model;
  }
  public void setModel(Recal2RightsModelInfo model) {
		this.model = model;
  }
}
