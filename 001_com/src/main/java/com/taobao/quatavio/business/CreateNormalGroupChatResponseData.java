/*
 * Payload of the group-chat creation reply, holding one NewGroupInfoDataModel that is null until
 * set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CreateNormalGroupChatResponseData implements IMTOPDataObject {
    private NewGroupInfoDataModel model;

    public CreateNormalGroupChatResponseData() {
    }

	public NewGroupInfoDataModel getModel() {
		return model;
	}

	public void setModel(NewGroupInfoDataModel model) {
		this.model = model;
	}
}
