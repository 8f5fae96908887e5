/*
 * Response wrapper extending BaseOutDo, keeping its payload in data, which getData and setData
 * read and write.
 */
package com.taobao.quatavio.business.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopPrivilegeDetailResponse extends BaseOutDo{

	private MtopPrivilegeDetailResponseData data;
	
	public MtopPrivilegeDetailResponseData getData(){
		return this.data;
	}
	
	public void setData(MtopPrivilegeDetailResponseData data){
		this.data=data;
	}
}
