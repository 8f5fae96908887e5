/*
 * Payload for the last wait-for-confirm order lookup: a success flag and a
 * QueryLastWait4ConfirmOrderInfo model. The model type is imported from the shoppingstreets
 * datatype package and is null until setModel runs.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.QueryLastWait4ConfirmOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryLastWait4ConfirmOrderResponseData implements IMTOPDataObject{

    public boolean success;

    private QueryLastWait4ConfirmOrderInfo model;

    public QueryLastWait4ConfirmOrderInfo getModel(){
        return model;
    }

    public void setModel(QueryLastWait4ConfirmOrderInfo model){
        this.model = model;
    }

}
