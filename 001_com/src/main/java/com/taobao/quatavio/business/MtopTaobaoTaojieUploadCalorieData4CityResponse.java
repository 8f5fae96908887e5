/*
 * Typed response for the calorie upload call; getData returns the stored UploadKaluliResult, or
 * null until setData has been called.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.UploadKaluliResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieUploadCalorieData4CityResponse extends BaseOutDo{
	private UploadKaluliResult data;

	@Override
	public UploadKaluliResult getData() {
		return data;
	}

	public void setData(UploadKaluliResult data) {
		this.data = data;
	}
}
