/*
 * Reply wrapper for the group-chat creation call. It holds a CreateNormalGroupChatResponseData
 * payload, which is null until set.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.BaseOutDo;

public class CreateNormalGroupChatResponse extends BaseOutDo {
    private CreateNormalGroupChatResponseData data;

    public CreateNormalGroupChatResponse() {
    }

    public void setData(CreateNormalGroupChatResponseData data) {
        this.data = data;
    }
    
    public CreateNormalGroupChatResponseData getData() {
        return this.data;
    }
}
