/*
 * Typed response for the alreadyunregistered call; getData returns the
 * MtopMosMemberManageAlreadyunregisteredResponseData that setData stored, or null otherwise.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopMosMemberManageAlreadyunregisteredResponse extends BaseOutDo{

	private MtopMosMemberManageAlreadyunregisteredResponseData data;
	
	public void setData(MtopMosMemberManageAlreadyunregisteredResponseData data){
		this.data = data;
	}
	
	@Override
	public MtopMosMemberManageAlreadyunregisteredResponseData getData(){
		return this.data;
	}
	
}
