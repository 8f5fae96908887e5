/*
 * Payload of the combo response, wrapping one MtopGoodsComboResponseDataModel that getModel
 * returns and setModel replaces; it is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGoodsComboResponseData implements IMTOPDataObject {

	private MtopGoodsComboResponseDataModel model;

	public MtopGoodsComboResponseDataModel getModel() {
		return model;
	}

	public void setModel(MtopGoodsComboResponseDataModel model) {
		this.model = model;
	}
}
