/*
 * Payload of the rights-order cancellation: a success flag and a CancelRightsOrderInfo held in a
 * private model field behind getModel and setModel.
 */
package com.taobao.quatavio.business;

import com.taobao.quatavio.business.datatype.CancelRightsOrderInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeCancelRightsOrderResponseData implements IMTOPDataObject
{
    public boolean success;
    private CancelRightsOrderInfo model;

    public CancelRightsOrderInfo getModel() {
        return model;
    }
    public void setModel(CancelRightsOrderInfo model) {
        this.model = model;
    }
}
