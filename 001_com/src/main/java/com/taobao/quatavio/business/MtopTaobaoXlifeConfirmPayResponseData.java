/*
 * Payload of the confirm-pay reply: a success flag plus a ConfirmPayInfo model reached only
 * through its getter and setter.
 */
package com.taobao.quatavio.business;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayResponseData implements IMTOPDataObject{

    public boolean success;

    private ConfirmPayInfo model;

    public ConfirmPayInfo getModel(){
        return model;
    }

    public void setModel(ConfirmPayInfo model){
        this.model = model;
    }

}
