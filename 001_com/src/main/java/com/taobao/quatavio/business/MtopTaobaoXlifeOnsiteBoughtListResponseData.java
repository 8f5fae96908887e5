/*
 * Bought-list payload: a success flag and an ArrayList of BoughtListInfo entries that is null
 * until setModel is called. getModel returns that same list, not a copy.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.BoughtListInfo;

import java.util.ArrayList;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeOnsiteBoughtListResponseData implements IMTOPDataObject{

    public boolean success;

    private ArrayList<BoughtListInfo> model;

    public ArrayList<BoughtListInfo> getModel(){
        return model;
    }

    public void setModel(ArrayList<BoughtListInfo> model){
        this.model = model;
    }


}
