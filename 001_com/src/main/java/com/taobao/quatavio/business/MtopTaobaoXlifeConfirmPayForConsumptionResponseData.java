/*
 * Payload for confirming pay for consumption: a success flag and a PayforConsumptionInfo model
 * from the shoppingstreets datatype package, kept behind getModel and setModel.
 */
package com.taobao.quatavio.business;

import com.taobao.shoppingstreets.business.datatype.PayforConsumptionInfo;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopTaobaoXlifeConfirmPayForConsumptionResponseData implements IMTOPDataObject
{
	public boolean success;

    private PayforConsumptionInfo model;

    public PayforConsumptionInfo getModel() {
        return model;
    }
    public void setModel(PayforConsumptionInfo model) {
        this.model = model;
    }

}
