/*
 * Payload of the details response, holding one MtopGoodsDetailsResponseDataModel that is written
 * through setData and read back through getModel.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopGoodsDetailsResponseData implements IMTOPDataObject {

	private MtopGoodsDetailsResponseDataModel data;

	public MtopGoodsDetailsResponseDataModel getModel() {
		return data;
	}

	public void setData(MtopGoodsDetailsResponseDataModel data) {
		this.data = data;
	}
}
