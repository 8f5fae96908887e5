/*
 * Response wrapper whose single payload is the update-list data object, read and written through
 * its getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopAtlasGetBaseUpdateListResponse  extends BaseOutDo  {

  	private MtopAtlasGetBaseUpdateListResponseData data;
				  	public MtopAtlasGetBaseUpdateListResponseData getData() {
  		return this.data;
  	}				public void setData(MtopAtlasGetBaseUpdateListResponseData data) {
  		this.data = data;
  	}
  }
