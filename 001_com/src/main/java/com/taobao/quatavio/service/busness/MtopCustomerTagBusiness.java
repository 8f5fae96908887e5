/*
 * Sends the customer-tag request for a given customer on behalf of the current user, with no
 * listener attached.
 */
package com.taobao.quatavio.service.busness;

import com.taobao.quatavio.business.MTopBusiness;
import com.taobao.quatavio.model.PersonalModel;

public class MtopCustomerTagBusiness extends MTopBusiness {
    public MtopCustomerTagBusiness() {
        super(false, true, null);
    }

    public void queryCustomerTag(String customerId) {
        MtopCustomerTagRequest request = new MtopCustomerTagRequest();
        request.setCustomerId(customerId);
        // The sender is the current user's Taobao user id from PersonalModel, sent as a decimal
        // string.
        request.setUserId(String.valueOf(PersonalModel.getInstance().getTbUserId()));
        startRequest(request, MtopGroupQueryCounterInfoResponse.class);
    }

}
