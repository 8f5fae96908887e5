/*
 * Response wrapper for the POI page call. getData returns the MallDetailResult held in data.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.MallDetailResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetPoiPageInfoResponse extends BaseOutDo{
	
	public MallDetailResult data;

	@Override
	public MallDetailResult getData() {
		return data;
	}

	public void setData(MallDetailResult data) {
		this.data = data;
	}

}
