/* Stand-in for the Alipay security SDK's dynamic-detection model (com.alipay.alipaysecuritysdk.common.model): a detection command the server sends; no detection engine runs here. */
package com.alipay.alipaysecuritysdk.common.model;

public class DynamicModel {
}
