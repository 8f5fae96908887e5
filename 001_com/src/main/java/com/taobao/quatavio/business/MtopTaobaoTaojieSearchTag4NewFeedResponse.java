/*
 * Response wrapper for the tag search. getData returns the TagsListResult kept in data.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.TagsListResult;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopTaobaoTaojieSearchTag4NewFeedResponse extends BaseOutDo{
	
	public TagsListResult data;

	@Override
	public TagsListResult getData() {
		return data;
	}

	public void setData(TagsListResult data) {
		this.data = data;
	}
	

}
