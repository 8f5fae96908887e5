/* Stand-in for the Alipay security SDK's dynamic-detection callback (com.alipay.alipaysecuritysdk.common.model): told of a processed segment; no detection engine runs here. */
package com.alipay.alipaysecuritysdk.common.model;

public interface DynamicProcessListener {
}
