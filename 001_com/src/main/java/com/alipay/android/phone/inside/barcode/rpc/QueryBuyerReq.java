package com.alipay.android.phone.inside.barcode.rpc;

/** 查询付款结果请求：the code shown, the Alipay user, and the extra info (JSON). */
public class QueryBuyerReq {
    public String dynamicId;
    public String userId;
    public String extInfos;
}
