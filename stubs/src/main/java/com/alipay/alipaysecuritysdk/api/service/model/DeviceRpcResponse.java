/* Stand-in for the Alipay security SDK's report services (com.alipay.alipaysecuritysdk.api.service): the reply to a device-data report. */
package com.alipay.alipaysecuritysdk.api.service.model;

public class DeviceRpcResponse {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
