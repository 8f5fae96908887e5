/*
 * Response wrapper for the category query. It extends BaseOutDo and keeps the typed payload in a
 * private field that starts null.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieQryPoiCategoriesResponse extends BaseOutDo {

	private MtopTaobaoTaojieQryPoiCategoriesResponseData data;	
	public void setData(MtopTaobaoTaojieQryPoiCategoriesResponseData data) {
		this.data = data;
	}	
	public MtopTaobaoTaojieQryPoiCategoriesResponseData getData() {
		return this.data;
	}	
}
