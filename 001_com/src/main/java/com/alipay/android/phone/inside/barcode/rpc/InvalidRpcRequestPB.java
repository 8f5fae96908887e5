package com.alipay.android.phone.inside.barcode.rpc;

/** 作废付款码请求：the code to void and whose it is. */
public class InvalidRpcRequestPB {
    public String tid;
    public String userId;
    public String havanaId;
    public String productId;
    public String productVersion;
    public String shakeCode;
    public String codeType;
}
