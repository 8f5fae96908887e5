/*
 * Typed response for the applicable-stores call. getData overrides the BaseOutDo accessor to
 * return the data object, whose model holds the store list.
 */
package com.quanoto.android.miaojie_compat.push.mtop;

import com.quanoto.android.mtop.mtopsdk.mtop.domain.BaseOutDo;

/**
 * mtop中根据查询条件查询券的可用门店信息 网络请求相关返回参数
 */
public class MtopTaobaoXlifeGetApplicableStoresResponse extends BaseOutDo {
	private MtopTaobaoXlifeGetApplicableStoresResponseData data;
	@Override
	public MtopTaobaoXlifeGetApplicableStoresResponseData getData() {
		return this.data;
	}
	public void setData(MtopTaobaoXlifeGetApplicableStoresResponseData data) {
		this.data = data;
	}
}
