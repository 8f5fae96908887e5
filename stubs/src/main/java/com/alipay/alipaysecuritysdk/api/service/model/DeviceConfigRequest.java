/* Stand-in for the Alipay security SDK's report services (com.alipay.alipaysecuritysdk.api.service): a report bean; no member of it is read here. */
package com.alipay.alipaysecuritysdk.api.service.model;

public class DeviceConfigRequest {
}
