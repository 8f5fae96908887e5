/*
 * Typed response for the encrypt-data call; its data payload holds the result string and is null
 * until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopXlifeEncryptdataResponse extends BaseOutDo {
  private MtopXlifeEncryptdataResponseData data;
  public MtopXlifeEncryptdataResponseData getData() {
	return data;
  }
  public void setData(MtopXlifeEncryptdataResponseData data) {
  	this.data = data;
  }
}
