/*
 * Pay-sign payload that pairs a public success flag with a private GetTradePaySignInfo model,
 * reached through getModel and setModel.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.GetTradePaySignInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeGetTradePaySignResponseData implements IMTOPDataObject{

    public boolean success;

    private GetTradePaySignInfo model;

    public GetTradePaySignInfo getModel(){
        return model;
    }

    public void setModel(GetTradePaySignInfo model){
        this.model = model;
    }

}
