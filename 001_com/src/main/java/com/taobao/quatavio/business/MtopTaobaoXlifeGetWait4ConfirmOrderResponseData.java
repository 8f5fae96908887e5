/*
 * Payload of the wait-for-confirm order reply: a success flag and a GetWait4ConfirmOrderInfo
 * model, which stays null until setModel stores one.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.GetWait4ConfirmOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetWait4ConfirmOrderResponseData implements IMTOPDataObject{

    public boolean success;

    private GetWait4ConfirmOrderInfo model;

    public GetWait4ConfirmOrderInfo getModel(){
        return model;
    }

    public void setModel(GetWait4ConfirmOrderInfo model){
        this.model = model;
    }

}
