/* Stand-in for the Alipay security SDK's report services (com.alipay.alipaysecuritysdk.api.service): a device-data reply with the transfer's status. */
package com.alipay.alipaysecuritysdk.api.service.model;

public class WrapperedDeviceRpcResponse {
    private int resultStatus;
    private DeviceRpcResponse result;

    public void setResultStatus(int resultStatus) {
        this.resultStatus = resultStatus;
    }

    public void setResult(DeviceRpcResponse result) {
        this.result = result;
    }
}
