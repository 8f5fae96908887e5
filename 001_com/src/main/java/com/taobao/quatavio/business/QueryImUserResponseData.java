/*
 * Holds the data part of the IM user reply: a single QueryImUserDataModel, which stays null when
 * the reply has none.
 */
package com.taobao.quatavio.business;

import java.io.Serializable;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class QueryImUserResponseData implements IMTOPDataObject,
		Serializable {
	private QueryImUserDataModel model;

	public QueryImUserDataModel getModel() {
		return model;
	}

	public void setModel(QueryImUserDataModel model) {
		this.model = model;
	}
}
