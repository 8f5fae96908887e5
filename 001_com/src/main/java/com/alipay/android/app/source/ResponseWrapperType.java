/*
 * Three sources of a response: network, local and RPC.
 */
package com.alipay.android.app.source;

public enum ResponseWrapperType {
    NETWORK,
    LOCAL,
    RPC,
}
