/*
 * Typed response for the rights selection recalculation, with the payload in data; it stays null
 * until the response layer sets it.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoXlifeRecalRightsSelectionResponse extends BaseOutDo {
	
  private MtopTaobaoXlifeRecalRightsSelectionResponseData data;
  public MtopTaobaoXlifeRecalRightsSelectionResponseData getData() {
	return data;
  }
  public void setData(MtopTaobaoXlifeRecalRightsSelectionResponseData data) {
  	this.data = data;
  }

}
