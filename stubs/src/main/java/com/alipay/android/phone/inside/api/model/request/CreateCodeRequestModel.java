/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.model.request;

import com.alipay.android.phone.inside.api.model.BaseModel;

/**
 * Creates a payment code.
 */
public class CreateCodeRequestModel extends BaseModel {

    private String policy;

    public void setPolicy(String policy) {
        this.policy = policy;
    }
}
