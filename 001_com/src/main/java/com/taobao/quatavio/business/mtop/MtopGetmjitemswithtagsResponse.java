/*
 * Response wrapper extending BaseOutDo; its MtopGetmjitemswithtagsResponseData payload is null
 * until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopGetmjitemswithtagsResponse extends BaseOutDo {

	private MtopGetmjitemswithtagsResponseData data;

 	public MtopGetmjitemswithtagsResponseData getData() {
		return this.data;
	}

	public void setData(MtopGetmjitemswithtagsResponseData data) {
		this.data = data;
	}
}
