package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.QueueCancelInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueCancelQueueResponseData implements IMTOPDataObject {
	/**
	 * Private with accessors, while success stays a public field; they start as null and false.
	 */
	private QueueCancelInfo data;
	public boolean success;

	/**
	 * @return the data
	 */
	public QueueCancelInfo getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(QueueCancelInfo data) {
		this.data = data;
	}
}
