/*
 * Response wrapper for the comments call. getData returns the FreshThingCommentsResult stored in
 * data, or null if nothing was set.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.FreshThingCommentsResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieGetcommentsResponse extends BaseOutDo{
	public FreshThingCommentsResult data;
	
	@Override
	public FreshThingCommentsResult getData() {
		return data;
	}

	public void setData(FreshThingCommentsResult data) {
		this.data = data;
	}

}
