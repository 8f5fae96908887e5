package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.QueueInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoTaojieQueueQryOneMerchantQueueInfoResponseData implements IMTOPDataObject {
	/**
	 * Same pattern as the other queue data classes: private data, public success.
	 */
	private QueueInfo data;
	public boolean success;
	/**
	 * @return the data
	 */
	public QueueInfo getData() {
		return data;
	}
	/**
	 * @param data the data to set
	 */
	public void setData(QueueInfo data) {
		this.data = data;
	}
}
