/*
 * Queue-number payload. The result object is private behind a getter and setter, while success
 * stays a public field, so callers read the two in different ways.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.RequestQueueMessageInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueGetQueueNumberResponseData implements IMTOPDataObject {
	private RequestQueueMessageInfo data;
	public boolean success;


	/**
	 * @return the data
	 */
	public RequestQueueMessageInfo getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(RequestQueueMessageInfo data) {
		this.data = data;
	}

}
