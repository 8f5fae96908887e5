/*
 * Response wrapper extending BaseOutDo; its MtopTaobaoTaojieMyPrivilegeResponseData payload is
 * null until setData stores it for getData.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieMyPrivilegeResponse extends BaseOutDo{

	private MtopTaobaoTaojieMyPrivilegeResponseData data;

 	public MtopTaobaoTaojieMyPrivilegeResponseData getData() {
		return this.data;
	}

	public void setData(MtopTaobaoTaojieMyPrivilegeResponseData data) {
		this.data = data;
	}
}
