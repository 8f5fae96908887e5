/*
 * Bought-detail payload: a success flag plus one BoughtDetailInfo model, kept private and reached
 * through getModel and setModel.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.BoughtDetailInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtDetailResponseData implements IMTOPDataObject{

    public boolean success;

    private BoughtDetailInfo model;

    public BoughtDetailInfo getModel(){
        return model;
    }

    public void setModel(BoughtDetailInfo model){
        this.model = model;
    }

}
