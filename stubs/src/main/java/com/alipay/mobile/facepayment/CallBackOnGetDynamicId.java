/* Stand-in for the on-site payment code SDK (com.alipay.mobile.facepayment.*): no payment code is ever issued (unpaid); given texts are drawn with ZXing. See README. */
package com.alipay.mobile.facepayment;

public interface CallBackOnGetDynamicId {
    void onGetDynamicIdDone(boolean success, String dynamicId);
}
