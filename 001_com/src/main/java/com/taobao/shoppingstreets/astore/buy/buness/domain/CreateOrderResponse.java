/*
 * A Mtop response wrapper whose getData returns the model set through setData, or null if none was
 * set.
 */
package com.taobao.shoppingstreets.astore.buy.buness.domain;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateOrderResponse extends BaseOutDo {

	private CreateOrderResponseModel data;

	public void setData(CreateOrderResponseModel data) {
		this.data = data;
	}

	@Override
	public CreateOrderResponseModel getData() {
		return this.data;
	}

}
