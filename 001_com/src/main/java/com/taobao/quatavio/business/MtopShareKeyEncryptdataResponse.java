/*
 * Typed response for the sharekey call; getData returns the MtopShareKeyEncryptdataResponseData
 * stored by setData, or null before that.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopShareKeyEncryptdataResponse extends BaseOutDo{

	private MtopShareKeyEncryptdataResponseData data;
	
	public void setData(MtopShareKeyEncryptdataResponseData data){
		this.data = data;
	}
	
	@Override
	public MtopShareKeyEncryptdataResponseData getData(){
		return this.data;
	}
}
