/*
 * Confirm-logistics payload with a success flag and a ConfirmLogisticInfo model, which is public
 * but also has a getter and setter.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.ConfirmLogisticInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGoodsConfirmlogisticsResponseData implements IMTOPDataObject{

	public boolean success;

	public ConfirmLogisticInfo model;

	
	public ConfirmLogisticInfo getModel() {
		return model;
	}

	
	public void setModel(ConfirmLogisticInfo model) {
		this.model = model;
	}

	
	

}
