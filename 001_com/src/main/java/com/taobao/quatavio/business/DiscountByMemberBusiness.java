/*
 * Requests the parking discounts a member can get, sending the mall id and user id, a phone number
 * and a member card id, and a car number. A DiscountByMemberBusinessListener bound to the handler
 * reports the result.
 */
package com.taobao.quatavio.business;

import android.content.Context;
import android.os.Handler;

public class DiscountByMemberBusiness extends MTopBusiness {

    public DiscountByMemberBusiness(Handler mHandler, Context context) {
        super(true, false, new DiscountByMemberBusinessListener(mHandler, context));

    }

    /**
     * 根据手机号或会员码获取停车折扣优惠
     */
    public void query(long mall_id, long user_id, String phone_number, String member_card_id, String carNo) {
        MtopTaobaoTaojieParkingAddDiscountInfoByMemberRequest request = new MtopTaobaoTaojieParkingAddDiscountInfoByMemberRequest();

        request.setMall_id(mall_id);
        request.setUser_id(user_id);
        request.setPhone_number(phone_number);
        request.setMember_card_id(member_card_id);
        request.setCarNo(carNo);

        // The listener only accepts this response type; any other reply type ends as status 90015.
        startRequest(request, MtopTaobaoTaojieParkingAddDiscountInfoByMemberResponse.class);
    }


}
