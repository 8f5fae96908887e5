/*
 * Flash-pay rights payload with a success flag and a QueryFlashPayRightsInfo model, a type
 * imported from the shoppingstreets datatype package rather than this one.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.QueryFlashPayRightsInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeQueryFlashPayRightsResponseData implements IMTOPDataObject{

    public boolean success;

    private QueryFlashPayRightsInfo model;

    public QueryFlashPayRightsInfo getModel(){
        return model;
    }

    public void setModel(QueryFlashPayRightsInfo model){
        this.model = model;
    }

}
