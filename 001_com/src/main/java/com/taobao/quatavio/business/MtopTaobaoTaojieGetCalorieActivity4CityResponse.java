/*
 * Typed response for the activity call; getData returns the GetGaloreActivityResult that the
 * activity listener unwraps, and a null return makes that listener report failure.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.GetGaloreActivityResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetCalorieActivity4CityResponse extends BaseOutDo{

	private GetGaloreActivityResult data;
	
	@Override
	public GetGaloreActivityResult getData() {
		return data;
	}
	
	public void setData(GetGaloreActivityResult data) {
		this.data = data;
	}
}
