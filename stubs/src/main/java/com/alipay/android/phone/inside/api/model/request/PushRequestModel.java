/* Stand-in for the Alipay Inside SDK (com.alipay.android.phone.inside.*): no Alipay on this device; every action answers its failure code. See README. */
package com.alipay.android.phone.inside.api.model.request;

import java.util.List;

import com.alipay.android.phone.inside.api.model.BaseModel;

/**
 * Hands a push message of the payment service to the SDK.
 */
public class PushRequestModel extends BaseModel {

    private List<String> dynamicIds;

    public List<String> getDynamicIds() {
        return dynamicIds;
    }

    public void setDynamicIds(List<String> dynamicIds) {
        this.dynamicIds = dynamicIds;
    }

    private String pushContext;

    public String getPushContext() {
        return pushContext;
    }

    public void setPushContext(String pushContext) {
        this.pushContext = pushContext;
    }

    private boolean payCodePageVisible;

    public void setPayCodePageVisible(boolean payCodePageVisible) {
        this.payCodePageVisible = payCodePageVisible;
    }
}
