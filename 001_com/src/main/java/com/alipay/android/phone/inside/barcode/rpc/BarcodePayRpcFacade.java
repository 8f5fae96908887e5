package com.alipay.android.phone.inside.barcode.rpc;

/** 二代条码的服务端接口：the payment result of a shown code, its acknowledgement, the server's time. */
public interface BarcodePayRpcFacade {
    QueryBuyerResWrapper queryPayResult(QueryBuyerReq req);

    QueryBuyerResWrapper queryTaoPayResult(TaoQueryBuyerReq req);

    void payResultAck(String dynamicId);

    void taoPayResultAck(TaoQueryBuyerReq req);

    GetServerTimeResPB getServerTime();
}
