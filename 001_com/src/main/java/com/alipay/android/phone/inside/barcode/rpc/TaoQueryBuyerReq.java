/*
 * Mutable holder for a payment query made with a Taobao account: the havana account, the shown
 * code's dynamicId and extra info. No field is checked, and the map is kept by reference, so later
 * changes to it show through.
 */
package com.alipay.android.phone.inside.barcode.rpc;

import java.util.Map;

/** 查询付款结果请求（淘宝账号）：the code shown, the Taobao (havana) user, and the extra info. */
public class TaoQueryBuyerReq {
    private String havanaId;
    private String dynamicId;
    private Map<String, String> extInfo;

    public String getHavanaId() {
        return havanaId;
    }

    public void setHavanaId(String havanaId) {
        this.havanaId = havanaId;
    }

    public String getDynamicId() {
        return dynamicId;
    }

    public void setDynamicId(String dynamicId) {
        this.dynamicId = dynamicId;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }
}
