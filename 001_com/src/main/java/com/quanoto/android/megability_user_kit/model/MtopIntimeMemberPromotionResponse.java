/*
 * Wraps one MtopIntimeMemberPromotionGetResponseData behind a getter and setter; data is null
 * until it is set.
 */
package com.quanoto.android.megability_user_kit.model;

public class MtopIntimeMemberPromotionResponse {
    private MtopIntimeMemberPromotionGetResponseData data;

    public MtopIntimeMemberPromotionGetResponseData getData() {
        return data;
    }

    public void setData(MtopIntimeMemberPromotionGetResponseData data) {
        this.data = data;
    }
}
