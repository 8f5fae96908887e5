package com.alipay.android.msp.network;

/** The wire protocol a cashier request is sent over. */
public enum Protocol {
    RPC_V1, RPC_V2, RPC_V3, RPC_SDK_V3, HTTP
}
